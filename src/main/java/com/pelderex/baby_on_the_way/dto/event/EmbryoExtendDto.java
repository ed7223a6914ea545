/*
 * Holds a long timestamp and four int counts. They can be filled from a JSON string by parsing it
 * into a temporary instance and copying the five values across.
 */
package com.pelderex.baby_on_the_way.dto.event;

import android.text.TextUtils;

import com.json.util.JsonUtils;

/**
 * 移植
 */

public class EmbryoExtendDto extends BaseExtendDto {
    private long transplanttimestamp;       //移植时间
    /**
     * The four counts start at -1 rather than 0, so an instance built with no data, or from a null
     * or empty string, reports -1 for each, which differs from a recorded count of 0.
     * transplanttimestamp has no such marker and stays 0.
     */
    private int embryocount = -1;             //胚胎个数
    private int transplantcount = -1;         //移植个数
    private int freezingcount = -1;           //冻存个数
    private int blastaeacount = -1;           //囊胚个数

    public EmbryoExtendDto(){}

    /**
     * A null or empty extendData skips parsing. Otherwise every field, including any -1 the parsed
     * object holds, replaces this instance's value.
     */
    public EmbryoExtendDto(String extendData){
        super(extendData);
        if(!TextUtils.isEmpty(extendData)) {
            EmbryoExtendDto dto = JsonUtils.parseObject(extendData, EmbryoExtendDto.class);
            this.setBlastaeacount(dto.getBlastaeacount());
            this.setEmbryocount(dto.getEmbryocount());
            this.setFreezingcount(dto.getFreezingcount());
            this.setTransplantcount(dto.getTransplantcount());
            this.setTransplanttimestamp(dto.getTransplanttimestamp());
        }
    }

    public int getBlastaeacount() {
        return blastaeacount;
    }

    public int getEmbryocount() {
        return embryocount;
    }

    public int getFreezingcount() {
        return freezingcount;
    }

    public int getTransplantcount() {
        return transplantcount;
    }

    public long getTransplanttimestamp() {
        return transplanttimestamp;
    }

    public void setBlastaeacount(int blastaeacount) {
        this.blastaeacount = blastaeacount;
    }

    public void setEmbryocount(int embryocount) {
        this.embryocount = embryocount;
    }

    public void setFreezingcount(int freezingcount) {
        this.freezingcount = freezingcount;
    }

    public void setTransplantcount(int transplantcount) {
        this.transplantcount = transplantcount;
    }

    public void setTransplanttimestamp(long transplanttimestamp) {
        this.transplanttimestamp = transplanttimestamp;
    }
}
