/*
 * Holds a hospital or institution entry and declares itself Parcelable. Its API-facing setters
 * (setId, setName, setHospitalName, setTargetUrl, setRegionName, setRegionCode, setTop,
 * setEssence, setStatus and setDate) store into fields that the plain getters return. One getter
 * can therefore reflect either a display setter or an API setter, whichever ran last.
 */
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
    private boolean isFavorite; // 是否收藏
    private boolean isRecommended;
    private boolean isVerified;
    private String sequenceNo;

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    // 接口字段写进读者读的字段（与HospitalDao的列对应）：名称→phone，介绍页→imageUrl，条目id→address，
    // 地区名→website，地区码→intro，置顶→isFavorite，精华→isVerified，状态→isRecommended
    public void setHospitalName(String hospitalName) {
        this.phone = hospitalName;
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

    /**
     * Writes both hospitalId and address, so getHospitalId and getAddress return the same id until
     * setHospitalId or setAddress changes one of them.
     */
    public void setId(String id) {
        this.hospitalId = this.address = id;
    }

    /**
     * setName, setHospitalName and setPhone all write phone, so getPhone returns the value from
     * whichever of them ran last.
     */
    public void setName(String name) {
        this.phone = name;
    }

    /**
     * Shares updateDate with setUpdateDate.
     */
    public void setDate(Date date) {
        this.updateDate = date;
    }

    /**
     * Shares imageUrl with setImageUrl, so getImageUrl returns the later of the two.
     */
    public void setTargetUrl(String targetUrl) {
        this.imageUrl = targetUrl;
    }

    public void setEssence(boolean essence) {
        this.isVerified = essence;
    }

    /**
     * Shares intro with setIntro, just as setRegionName shares website with setWebsite.
     */
    public void setRegionCode(String regionCode) {
        this.intro = regionCode;
    }

    public void setRegionName(String regionName) {
        this.website = regionName;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setStatus(boolean status) {
        this.isRecommended = status;
    }

    /**
     * setTop and setFavorite both write isFavorite. In the same way, setEssence and setVerified
     * share isVerified, and setStatus and setRecommended share isRecommended; the later call of
     * each pair decides what the is-getters return.
     */
    public void setTop(boolean top) {
        this.isFavorite = top;
    }

    @Override
    public int describeContents() {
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
