/*
 * Carries one mood entry across Android components as a Parcelable: an id, a long date, text and
 * three lists of strings. writeToParcel and the Parcel constructor handle the fields in the same
 * order: id, date, content, then photoList, thumbList and pathList. All three lists start empty in
 * both constructors.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MoodDto implements Parcelable {

    public static final String TAG = MoodDto.class.getSimpleName();

    private String id;
    private long date;
    private String content;
    /**
     * Raw list, but it is written with writeStringList, so its elements are expected to be
     * strings. The same holds for thumbList and pathList.
     */
    private ArrayList photoList;
    private ArrayList thumbList;
    private ArrayList pathList;

    public MoodDto() {
        photoList = new ArrayList();
        thumbList = new ArrayList();
        pathList = new ArrayList();
    }

    /**
     * The lists must exist first, since readStringList fills a supplied list. The three lists are
     * read in the order they were written, so swapping two reads would exchange their contents
     * without any error.
     */
    MoodDto(Parcel parcel) {
        photoList = new ArrayList();
        thumbList = new ArrayList();
        pathList = new ArrayList();
        id = parcel.readString();
        date = parcel.readLong();
        content = parcel.readString();
        parcel.readStringList(photoList);
        parcel.readStringList(thumbList);
        parcel.readStringList(pathList);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public MoodDto createFromParcel(Parcel parcel) {
            return new MoodDto(parcel);
        }

        @Override
        public MoodDto[] newArray(int size) {
            return new MoodDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public long getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public ArrayList getPathList() {
        return pathList;
    }

    public ArrayList getPhotoList() {
        return photoList;
    }

    public ArrayList getThumbList() {
        return thumbList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPathList(ArrayList pathList) {
        this.pathList = pathList;
    }

    public void setPhotoList(ArrayList photoList) {
        this.photoList = photoList;
    }

    public void setThumbList(ArrayList thumbList) {
        this.thumbList = thumbList;
    }

    /**
     * The field order here must match the Parcel constructor exactly. The flags argument is
     * unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeLong(date);
        parcel.writeString(content);
        parcel.writeStringList(photoList);
        parcel.writeStringList(thumbList);
        parcel.writeStringList(pathList);
    }
}
