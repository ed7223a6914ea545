package com.pelderex.baby_on_the_way.dto;

/**
 * 药物: a name, with the type and unit type of the old medicine table.
 */
public class MedicineDto {

    private String name;
    private String type;
    private String unitType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }
}
