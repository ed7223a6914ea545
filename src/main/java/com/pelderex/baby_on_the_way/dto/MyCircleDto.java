/*
 * Moves one circle between screens by parcelling: five plain fields, plus a Type written as its
 * enum name and turned back with Type.valueOf. The Parcel constructor, reached through CREATOR,
 * must read in the exact order writeToParcel writes.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 圈子: parcelled between screens; type travels as its name.
 */
public class MyCircleDto implements Parcelable {

    /**
     * 圈子类型. The names are the server's circletypecode values (Type.valueOf is used on them).
     */
    public static enum Type {
        /**
         * The constant names themselves go into parcels, so renaming one makes Type.valueOf throw
         * IllegalArgumentException when an old name is read back.
         */
        none, byHospital, byCity, byAge, byBirthday
    }

    public static final String TAG = MyCircleDto.class.getSimpleName();

    public static final Creator<MyCircleDto> CREATOR = new Creator<MyCircleDto>() {
        @Override
        public MyCircleDto createFromParcel(Parcel parcel) {
            return new MyCircleDto(parcel);
        }

        @Override
        public MyCircleDto[] newArray(int size) {
            return new MyCircleDto[size];
        }
    };

    private String id;
    private String name;
    private String description;
    private String photoUrl;
    private int postNum;
    /**
     * Starts as none, so an instance built with the default constructor and never given a type
     * still parcels as "none".
     */
    private Type type = Type.none;

    public MyCircleDto() {
    }

    MyCircleDto(Parcel parcel) {
        id = parcel.readString();
        name = parcel.readString();
        description = parcel.readString();
        photoUrl = parcel.readString();
        postNum = parcel.readInt();
        // Read last to mirror the last write; a byCity circle is written as the string "byCity"
        // and comes back as Type.byCity.
        type = Type.valueOf(parcel.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(photoUrl);
        dest.writeInt(postNum);
        dest.writeString(type.name());
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getPostNum() {
        return postNum;
    }

    public Type getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
