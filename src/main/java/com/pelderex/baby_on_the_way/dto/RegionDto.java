/*
 * Parcels a region's name, code and index letter so it can be passed between screens. The Parcel
 * constructor, reached through CREATOR, reads the three strings in the same order writeToParcel
 * writes them.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地区: name, code and the index letter the region list is sorted by.
 */
public class RegionDto implements Parcelable {

    public static final String TAG = RegionDto.class.getSimpleName();

    public static final Creator<RegionDto> CREATOR = new Creator<RegionDto>() {
        @Override
        public RegionDto createFromParcel(Parcel parcel) {
            return new RegionDto(parcel);
        }

        @Override
        public RegionDto[] newArray(int size) {
            return new RegionDto[size];
        }
    };

    private String name;
    private String code;
    private String index;

    public RegionDto() {
    }

    /**
     * The order must stay name, code, index to match writeToParcel, or the values land in the
     * wrong fields.
     */
    RegionDto(Parcel parcel) {
        name = parcel.readString();
        code = parcel.readString();
        index = parcel.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(index);
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getIndex() {
        return index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
