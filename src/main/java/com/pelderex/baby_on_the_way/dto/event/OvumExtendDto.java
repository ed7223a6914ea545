/*
 * Holds one int count, folliclecount, which can be filled from a JSON string.
 */
package com.pelderex.baby_on_the_way.dto.event;

import android.text.TextUtils;

import com.json.util.JsonUtils;

/**
 * 取卵
 */

public class OvumExtendDto extends BaseExtendDto {
    /**
     * Starts at -1, so an instance built with no data, or from null or empty input, reports -1
     * rather than 0.
     */
    private int folliclecount = -1;

    public OvumExtendDto() {
    }

    public OvumExtendDto(String extendData) {
        super(extendData);
        if (!TextUtils.isEmpty(extendData)) {
            OvumExtendDto dto = JsonUtils.parseObject(extendData, OvumExtendDto.class);
            this.setFolliclecount(dto.getFolliclecount());
        }
    }

    public int getFolliclecount() {
        return folliclecount;
    }

    public void setFolliclecount(int follicleCount) {
        this.folliclecount = follicleCount;
    }
}
