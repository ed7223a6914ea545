/*
 * Holds a list of MedicineExtendDto.Medicine entries read from a JSON string.
 */
package com.pelderex.baby_on_the_way.dto.event;

import android.text.TextUtils;

import com.json.util.JsonUtils;

import java.util.List;

/**
 * 黄体期
 */

public class LuteumExtendDto extends BaseExtendDto {

    private List<MedicineExtendDto.Medicine> medicines;

    public LuteumExtendDto(){}

    /**
     * extendData is parsed as a JSON array of Medicine objects through parseList, not as an
     * object. Null or empty input leaves medicines null.
     */
    public LuteumExtendDto(String extendData){
        super(extendData);
        if(!TextUtils.isEmpty(extendData)) {
            medicines = JsonUtils.parseList(extendData,MedicineExtendDto.Medicine.class);
        }
    }

    public List<MedicineExtendDto.Medicine> getMedicines() {
        return medicines;
    }

    public void setMedicines(List<MedicineExtendDto.Medicine> medicines) {
        this.medicines = medicines;
    }
}
