/*
 * Holds a community circle record and passes it between Android components as a Parcelable.
 * writeToParcel writes every field in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two lists must change together. Several
 * accessor pairs are aliases for one field: id and circleId, name and circleName, iconPath and
 * avatarUrl, createdBy and ownerId, myCircle and isJoined, and circleTypeCode and typeCode.
 * Callers that use either naming scheme therefore fill the same object, and the last setter called
 * decides the stored value.
 */
package com.pelderex.baby_on_the_way.sql.table;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/*
* 社区
* */
public class Circle implements Parcelable {
    /**
     * Required by the Parcelable contract; the Android framework calls it to rebuild Circle
     * instances, and arrays of them, from a Parcel.
     */
    public static final Creator<Circle> CREATOR = new Creator<Circle>() {
        @Override
        public Circle createFromParcel(Parcel source) {
            return new Circle(source);
        }

        @Override
        public Circle[] newArray(int size) {
            return new Circle[size];
        }
    };

    //社区id
    private String circleId;
    //名字
    private String circleName;
    //简介
    private String description;
    //头像
    private String avatarUrl;
    //封面图
    private String coverUrl;
    //拥有者Id
    private String ownerId;
    //拥有者名字
    private String ownerName;
    //等级
    private int level;
    //创建时间
    private String createTime;
    //创建日期
    private Date createDate;
    //是否公开
    private boolean isPublic;
    //成员总数
    private int memberCount;
    //是否加入
    private boolean isJoined;
    //地理位置
    private String location;
    //标签
    private String tag;
    //公告
    private String notice;
    // 接口/数据库字段
    private Date updatedTimestamp;
    /**
     * Fields from parentId down are parcelled after updatedTimestamp, matching their position at
     * the end of writeToParcel and of the Parcel constructor.
     */
    private String parentId;
    private String parentName;
    private String dateFlag;
    private boolean essence;
    private int sequenceNo;
    private String typeCode;
    private int postNum;
    private String regionId;
    private String regionName;


    public Circle() {
    }

    Circle(Parcel source) {
        // Reads must mirror writeToParcel one for one. A Parcel carries no field names, so a
        // missing or reordered read shifts every later value into the wrong field.
        circleId = source.readString();
        circleName = source.readString();
        description = source.readString();
        avatarUrl = source.readString();
        coverUrl = source.readString();
        ownerId = source.readString();
        ownerName = source.readString();
        level = source.readInt();
        createTime = source.readString();
        createDate = (Date) source.readSerializable();
        // Booleans travel as ints: 1 becomes true and any other value becomes false.
        isPublic = source.readInt() == 1;
        memberCount = source.readInt();
        isJoined = source.readInt() == 1;
        location = source.readString();
        tag = source.readString();
        notice = source.readString();
        updatedTimestamp = (Date) source.readSerializable();
        parentId = source.readString();
        parentName = source.readString();
        dateFlag = source.readString();
        essence = source.readInt() == 1;
        sequenceNo = source.readInt();
        typeCode = source.readString();
        postNum = source.readInt();
        regionId = source.readString();
        regionName = source.readString();
    }


    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setJoined(boolean joined) {
        isJoined = joined;
    }

    public boolean isJoined() {
        return isJoined;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * Alias for circleId. setId and setCircleId write the same field, so getId and getCircleId
     * always agree.
     */
    public String getId() {
        return circleId;
    }

    public void setId(String id) {
        this.circleId = id;
    }

    /**
     * Alias for circleName, shared with getCircleName and setCircleName.
     */
    public String getName() {
        return circleName;
    }

    public void setName(String name) {
        this.circleName = name;
    }

    /**
     * Alias for avatarUrl; setIconPath and setAvatarUrl overwrite each other.
     */
    public String getIconPath() {
        return avatarUrl;
    }

    public void setIconPath(String iconPath) {
        this.avatarUrl = iconPath;
    }

    /**
     * Alias for ownerId; setCreatedBy and setOwnerId overwrite each other.
     */
    public String getCreatedBy() {
        return ownerId;
    }

    public void setCreatedBy(String createdBy) {
        this.ownerId = createdBy;
    }

    /**
     * Alias for isJoined, so isMyCircle and isJoined always return the same flag.
     */
    public boolean isMyCircle() {
        return isJoined;
    }

    public void setMyCircle(boolean myCircle) {
        this.isJoined = myCircle;
    }

    public Date getUpdatedTimestamp() {
        return updatedTimestamp;
    }

    public void setUpdatedTimestamp(Date updatedTimestamp) {
        this.updatedTimestamp = updatedTimestamp;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getDateFlag() {
        return dateFlag;
    }

    public void setDateFlag(String dateFlag) {
        this.dateFlag = dateFlag;
    }

    public boolean isEssence() {
        return essence;
    }

    public void setEssence(boolean essence) {
        this.essence = essence;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Alias of setTypeCode; both write typeCode.
     */
    public void setCircleTypeCode(String circleTypeCode) {
        this.typeCode = circleTypeCode;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    /**
     * 0 tells the framework the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format the Parcel constructor reads. A new field must go at
        // the same position in both methods.
        dest.writeString(circleId);
        dest.writeString(circleName);
        dest.writeString(description);
        dest.writeString(avatarUrl);
        dest.writeString(coverUrl);
        dest.writeString(ownerId);
        dest.writeString(ownerName);
        dest.writeInt(level);
        dest.writeString(createTime);
        // Dates go through writeSerializable, so the constructor reads them with readSerializable
        // and casts them back to Date.
        dest.writeSerializable(createDate);
        dest.writeInt(isPublic ? 1 : 0);
        dest.writeInt(memberCount);
        dest.writeInt(isJoined ? 1 : 0);
        dest.writeString(location);
        dest.writeString(tag);
        dest.writeString(notice);
        dest.writeSerializable(updatedTimestamp);
        dest.writeString(parentId);
        dest.writeString(parentName);
        dest.writeString(dateFlag);
        dest.writeInt(essence ? 1 : 0);
        dest.writeInt(sequenceNo);
        dest.writeString(typeCode);
        dest.writeInt(postNum);
        dest.writeString(regionId);
        dest.writeString(regionName);
    }

}
