/*
 * Carries one hospital entry between screens by Android parcelling. writeToParcel writes the seven
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The default constructor and the setters fill an instance field by field.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医院 (生殖中心): as listed by the server.
 */
public class HospitalDto implements Parcelable {

    public static final String TAG = HospitalDto.class.getSimpleName();

    /**
     * CREATOR is what the platform looks up to rebuild instances; newArray only sizes an empty
     * array for typed array unparcelling.
     */
    public static final Creator<HospitalDto> CREATOR = new Creator<HospitalDto>() {
        @Override
        public HospitalDto createFromParcel(Parcel parcel) {
            return new HospitalDto(parcel);
        }

        @Override
        public HospitalDto[] newArray(int size) {
            return new HospitalDto[size];
        }
    };

    private String id;
    private String name;
    private String url;
    private String picinfo;
    private double starlevel;
    private int rank;
    private int score;

    public HospitalDto() {
    }

    /**
     * Reads must match writeToParcel exactly in order and type: four strings, a double, then two
     * ints. Moving one field in only one of the two methods shifts every later value.
     */
    HospitalDto(Parcel parcel) {
        id = parcel.readString();
        name = parcel.readString();
        url = parcel.readString();
        picinfo = parcel.readString();
        starlevel = parcel.readDouble();
        rank = parcel.readInt();
        score = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(picinfo);
        dest.writeDouble(starlevel);
        dest.writeInt(rank);
        dest.writeInt(score);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPicinfo() {
        return picinfo;
    }

    public double getStarlevel() {
        return starlevel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPicinfo(String picinfo) {
        this.picinfo = picinfo;
    }

    public void setStarlevel(double starlevel) {
        this.starlevel = starlevel;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
