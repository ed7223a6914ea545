/*
 * Holds an int type, a result string and a raw photo list, filled from a JSON string.
 */
package com.pelderex.baby_on_the_way.dto.event;

import android.text.TextUtils;

import com.json.util.JsonUtils;

import java.util.List;

/**
 * 检查项
 */

public class PregnantExtendDto extends BaseExtendDto{

    private int type;

    private String result;

    private List photolist;

    public PregnantExtendDto(){}

    /**
     * Parses extendData into a temporary PregnantExtendDto and copies type, result and the photo
     * list reference. Null or empty input leaves type 0 and both result and photolist null.
     */
    public PregnantExtendDto(String extendData){
        super(extendData);
        if(!TextUtils.isEmpty(extendData)) {
            PregnantExtendDto pregnantDto =  JsonUtils.parseObject(extendData,PregnantExtendDto.class);
            this.setType(pregnantDto.getType());
            this.setResult(pregnantDto.getResult());
            this.setPhotolist(pregnantDto.getPhotolist());
        }
    }

    public List getPhotolist() {
        return photolist;
    }

    public String getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public void setPhotolist(List photolist) {
        this.photolist = photolist;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }
}
