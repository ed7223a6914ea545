/*
 * Holds the data for a post being composed and parcels it: creator and circle ids, title, text,
 * four option flags and photo paths. writeToParcel writes five strings, then the four flags as 1
 * or 0 ints, then the photo list. The Parcel constructor reads them back in that order. Both
 * constructors start photoList empty.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewAddPostDto implements Parcelable {

    public static final String TAG = NewPostDto.class.getSimpleName();

    private String id;
    private String createrId;
    private String circleId;
    private String title;
    private String content;
    private boolean isanonymous;
    private boolean isdraft;
    private boolean todoctor;
    private boolean torainbow;
    /**
     * Raw list, but getPhotoList returns it as ArrayList<String> and it is parceled with
     * writeStringList, so it should hold only strings.
     */
    private ArrayList photoList;

    public NewAddPostDto() {
        photoList = new ArrayList();
    }

    NewAddPostDto(Parcel parcel) {
        photoList = new ArrayList();
        id = parcel.readString();
        createrId = parcel.readString();
        circleId = parcel.readString();
        title = parcel.readString();
        content = parcel.readString();
        isanonymous = parcel.readInt() == 1 ? true : false;
        isdraft = parcel.readInt() == 1 ? true : false;
        todoctor = parcel.readInt() == 1 ? true : false;
        torainbow = parcel.readInt() == 1 ? true : false;
        parcel.readStringList(photoList);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public NewAddPostDto createFromParcel(Parcel parcel) {
            return new NewAddPostDto(parcel);
        }

        @Override
        public NewAddPostDto[] newArray(int size) {
            return new NewAddPostDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getContent() {
        return content;
    }

    public String getCreaterId() {
        return createrId;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getPhotoList() {
        return photoList;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTodoctor() {
        return todoctor;
    }

    public boolean isTorainbow() {
        return torainbow;
    }

    /**
     * These getters share the field names isanonymous and isdraft. Their setters are
     * setIsanonymous and setIsdraft.
     */
    public boolean isanonymous() {
        return isanonymous;
    }

    public boolean isdraft() {
        return isdraft;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsanonymous(boolean anoymous) {
        isanonymous = anoymous;
    }

    public void setIsdraft(boolean draft) {
        isdraft = draft;
    }

    public void setPhotoList(ArrayList photoList) {
        this.photoList = photoList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTodoctor(boolean todoctor) {
        this.todoctor = todoctor;
    }

    public void setTorainbow(boolean torainbow) {
        this.torainbow = torainbow;
    }

    /**
     * Must stay in step with the Parcel constructor. Moving one flag write changes which field
     * receives that value on the reading side. The flags argument is not used.
     */
    @Override public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(createrId);
        parcel.writeString(circleId);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeInt(isanonymous ? 1 : 0);
        parcel.writeInt(isdraft ? 1 : 0);
        parcel.writeInt(todoctor ? 1 : 0);
        parcel.writeInt(torainbow ? 1 : 0);
        parcel.writeStringList(photoList);
    }
}
