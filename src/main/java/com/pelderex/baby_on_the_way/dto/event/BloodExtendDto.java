/*
 * Holds an int type and a checkitem string, which can be filled from a JSON string or written back
 * as one.
 */
package com.pelderex.baby_on_the_way.dto.event;

import android.text.TextUtils;

import com.json.util.JsonUtils;

/**
 * 血液检查项
 */

public class BloodExtendDto extends BaseExtendDto {

    private int type;

    private String checkitem;

    public BloodExtendDto(){}

    /**
     * Parses extendData into a temporary BloodExtendDto and copies both fields over. A null or
     * empty string skips parsing, which leaves type 0 and checkitem null.
     */
    public BloodExtendDto(String extendData){
        super(extendData);
        if(!TextUtils.isEmpty(extendData)) {
            BloodExtendDto bloodDto =  JsonUtils.parseObject(extendData,BloodExtendDto.class);
            this.setType(bloodDto.getType());
            this.setCheckitem(bloodDto.getCheckitem());
        }
    }

    public String getCheckitem() {
        return checkitem;
    }

    public int getType() {
        return type;
    }

    public void setCheckitem(String checkitem) {
        this.checkitem = checkitem;
    }

    public void setType(int type) {
        this.type = type;
    }
}
