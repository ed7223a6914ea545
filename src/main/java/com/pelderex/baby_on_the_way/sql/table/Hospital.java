package com.pelderex.baby_on_the_way.sql.table;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

//医院/机构信息
public class Hospital implements Parcelable {
    private String hospitalId;
    private String hospitalName;
    private String address;
    private String phone;
    private String website;
    private String imageUrl;
    private String grade;
    private String intro;
    private Date updateDate;
    /**
     * Boolean accessors drop the is prefix. setFavorite, setRecommended and setVerified write
     * isFavorite, isRecommended and isVerified.
     */
    private boolean isFavorite; // 是否收藏
    private boolean isRecommended;
    private boolean isVerified;
    // 接口/数据库字段
    private boolean essence;
    private String regionCode;
    private String regionName;
    private String sequenceNo;
    private boolean status;
    private boolean top;

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setId(String id) {
        this.hospitalId = id;
    }

    public void setName(String name) {
        this.hospitalName = name;
    }

    public void setDate(Date date) {
        this.updateDate = date;
    }

    public void setTargetUrl(String targetUrl) {
        this.website = targetUrl;
    }

    public void setEssence(boolean essence) {
        this.essence = essence;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public boolean isRecommended() {
        return isRecommended;
    }

    public void setRecommended(boolean recommended) {
        isRecommended = recommended;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
