/*
 * Holds a list of Medicine entries, each a dosage string, a medicine name and an int type, read
 * from a JSON array string.
 */
package com.pelderex.baby_on_the_way.dto.event;

import android.text.TextUtils;

import com.json.util.JsonUtils;

import java.util.List;

/**
 * 用药
 */

public class MedicineExtendDto extends BaseExtendDto {
    private List<Medicine> medicines;

    public MedicineExtendDto(){}

    /**
     * There is no explicit super call, so the base no-arg constructor runs; both base constructors
     * have empty bodies, so the effect is the same. The whole string must be a JSON array of
     * Medicine objects, and null or empty input leaves medicines null.
     */
    public MedicineExtendDto(String extendData){
        if(!TextUtils.isEmpty(extendData)) {
            medicines = JsonUtils.parseList(extendData,Medicine.class);
        }
    }

    public List<Medicine> getMedicines() {
        return medicines;
    }

    public void setMedicines(List<Medicine> medicines) {
        this.medicines = medicines;
    }

    /**
     * 方案
     */
    public static class Medicine {
        private String dosage;          //用药量
        private String medicine;        //药名
        private int type;

        public String getDosage() {
            return dosage;
        }

        public String getMedicine() {
            return medicine;
        }

        public int getType() {
            return type;
        }

        public void setDosage(String dosage) {
            this.dosage = dosage;
        }

        public void setMedicine(String medicine) {
            this.medicine = medicine;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
