package com.pelderex.baby_on_the_way.dto;

import com.a.a.a_2;
import com.a.a.a.b;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class PotionDto extends DataSupport implements Serializable{

    private String potionname;
    private int potiontype;
    private String dosagelistJson;
    @b(d = false)
    private List dosagelist;

    public List getDosagelist() {
        return dosagelist;
    }

    public String getDosagelistJson() {
        if (dosagelist != null && dosagelist.size()>0)
            return a_2.b(dosagelist).toString();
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
        if (this.dosagelistJson != null)
            this.dosagelist = a_2.b(dosagelistJson, String.class);
    }

    public void setPotionname(String potionname) {
        this.potionname = potionname;
    }

    public void setPotiontype(int potiontype) {
        this.potiontype = potiontype;
    }
}
