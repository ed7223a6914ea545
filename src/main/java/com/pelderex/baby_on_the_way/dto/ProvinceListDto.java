/*
 * Wraps a timestamp and a list of CityListDto so the pair can pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must use the same order: the long timestamp
 * first, then the typed list.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 省
 */
public class ProvinceListDto implements Parcelable {
    public static final String TAG = ProvinceListDto.class.getSimpleName();

    private long timestamp;
    /**
     * Initialised up front so the Parcel constructor has a list for readTypedList to fill.
     */
    private ArrayList<CityListDto> provinceList = new ArrayList();

    public ArrayList<CityListDto> getProvinceList() {
        return provinceList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setProvinceList(ArrayList<CityListDto> provinceList) {
        this.provinceList = provinceList;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        // Each element is written by its own writeToParcel and rebuilt on read through
        // CityListDto.CREATOR.
        dest.writeTypedList(provinceList);
    }

    public ProvinceListDto() {

    }

    ProvinceListDto(Parcel in) {
        timestamp = in.readLong();
        in.readTypedList(provinceList, CityListDto.CREATOR);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ProvinceListDto createFromParcel(Parcel in) {
            return new ProvinceListDto(in);
        }

        public ProvinceListDto[] newArray(int size) {
            return new ProvinceListDto[size];
        }
    };
}
