/*
 * Stores a potion record through LitePal's DataSupport, keeping the dosage list both as a List and
 * as a JSON string. Setting the string parses it into the list, and reading the string serializes
 * the list whenever it has entries.
 */
package com.pelderex.baby_on_the_way.dto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class PotionDto extends DataSupport implements Serializable{

    private String potionname;
    private int potiontype;
    private String dosagelistJson;
    /**
     * Excluded when fastjson serializes this object, so only the string form appears in fastjson
     * output.
     */
    @JSONField(serialize = false)
    private List dosagelist;

    public List getDosagelist() {
        return dosagelist;
    }

    public String getDosagelistJson() {
        // A non-empty list wins over the stored string; with a null or empty list, the last string
        // set is returned unchanged.
        if (dosagelist != null && dosagelist.size()>0)
            return JSON.toJSONString(dosagelist);
        return dosagelistJson;
    }

    public String getPotionname() {
        return potionname;
    }

    public int getPotiontype() {
        return potiontype;
    }

    public void setDosagelist(List dosagelist) {
        this.dosagelist = dosagelist;
    }

    public void setDosagelistJson(String dosagelistJson) {
        this.dosagelistJson = dosagelistJson;
        // Parsed as an array of String; a null argument leaves the current list untouched.
        if (this.dosagelistJson != null)
            this.dosagelist = JSON.parseArray(dosagelistJson, String.class);
    }

    public void setPotionname(String potionname) {
        this.potionname = potionname;
    }

    public void setPotiontype(int potiontype) {
        this.potiontype = potiontype;
    }
}
