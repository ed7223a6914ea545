/*
 * Holds an int type, a checkitem string and a raw photo list, filled from a JSON string.
 */
package com.pelderex.baby_on_the_way.dto.event;

import android.text.TextUtils;

import com.json.util.JsonUtils;

import java.util.List;

/**
 * 其他事件
 */

public class OtherExtendDto extends BaseExtendDto{

    private int type;

    private String checkitem;

    private List photolist;

    public OtherExtendDto(){}

    /**
     * Parses extendData into a temporary OtherExtendDto and copies all three fields, the list by
     * reference. Null or empty input leaves type 0 and the other two fields null.
     */
    public OtherExtendDto(String extendData){
        super(extendData);
        if(!TextUtils.isEmpty(extendData)) {
            OtherExtendDto otherDto =  JsonUtils.parseObject(extendData,OtherExtendDto.class);
            this.setType(otherDto.getType());
            this.setCheckitem(otherDto.getCheckitem());
            this.setPhotolist(otherDto.getPhotolist());
        }
    }

    public String getCheckitem() {
        return checkitem;
    }

    public List getPhotolist() {
        return photolist;
    }

    public int getType() {
        return type;
    }

    public void setCheckitem(String checkitem) {
        this.checkitem = checkitem;
    }

    public void setPhotolist(List photolist) {
        this.photolist = photolist;
    }

    public void setType(int type) {
        this.type = type;
    }
}
