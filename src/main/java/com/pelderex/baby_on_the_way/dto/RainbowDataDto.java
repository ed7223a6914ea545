/*
 * Carries nine string fields and passes them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor share one fixed order (id, name, loginname, nickname,
 * iconpath, position, hospitalid, hospitalname, summary), which differs from the declaration
 * order. The getters and setters only read and assign fields.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class RainbowDataDto implements Parcelable {
    private String id;
    private String name;
    private String loginname;
    private String nickname;
    private String summary;
    private String iconpath;
    private String position;
    private String hospitalid;
    private String hospitalname;

    public static final String TAG = RainbowDataDto.class.getSimpleName();



    public String getHospitalid() {
        return hospitalid;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public String getIconpath() {
        return iconpath;
    }

    public String getId() {
        return id;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPosition() {
        return position;
    }

    public String getSummary() {
        return summary;
    }

    public void setHospitalid(String hospitalid) {
        this.hospitalid = hospitalid;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public void setIconpath(String iconpath) {
        this.iconpath = iconpath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no keys, so reading depends only on position; summary goes last here
        // even though it is declared fifth, and the constructor must match. A new field has to be
        // appended at the same position in both methods.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(loginname);
        dest.writeString(nickname);
        dest.writeString(iconpath);
        dest.writeString(position);
        dest.writeString(hospitalid);
        dest.writeString(hospitalname);
        dest.writeString(summary);
    }

    /**
     * Public no-argument constructor for building an empty instance to fill through setters; the
     * Parcel constructor is package-private and reached through CREATOR.
     */
    public RainbowDataDto() {

    }

    RainbowDataDto(Parcel in) {
        // Reads in exactly the write order; swapping two reads would silently put one string into
        // another field, such as the hospital name landing in summary.
        id=in.readString();
        name=in.readString();
        loginname=in.readString();
        nickname=in.readString();
        iconpath=in.readString();
        position=in.readString();
        hospitalid=in.readString();
        hospitalname=in.readString();
        summary=in.readString();

    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public RainbowDataDto createFromParcel(Parcel in) {
            return new RainbowDataDto(in);
        }

        public RainbowDataDto[] newArray(int size) {
            return new RainbowDataDto[size];
        }
    };
}
