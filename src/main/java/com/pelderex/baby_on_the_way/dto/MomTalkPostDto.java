/*
 * Holds one talk post's data and moves it between Android components as a Parcelable: its text,
 * author and forward references, publish and photo flags, an action code, a timestamp string,
 * comments and photo paths. writeToParcel writes the fields in a fixed sequence. The Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence, so the two must
 * stay aligned field for field. Both constructors start photoList as an empty list, while
 * commentlistEntities stays null until it is set or read from a parcel.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MomTalkPostDto implements Parcelable {

    public static final String TAG = MomTalkPostDto.class.getSimpleName();

    private String id;
    private String nickname;
    private String title;
    private String content;
    private String forwardpostId;
    private String createrId;
    private String forwardType;
    private String forwardobjectId;
    private String createdtimestamp;
    private boolean isPublish;
    private ArrayList<String> photoList;
    private int actionType;
    private boolean photoflag;
    private String photoPath;
    /**
     * Raw list. It is written with writeList and restored with readArrayList using
     * CommentlistEntity's class loader, so its elements must be types that Parcel can write.
     */
    private List commentlistEntities;

    public MomTalkPostDto() {
        photoList = new ArrayList();
    }

    /**
     * Package-private and reached through CREATOR. It reads each value in exactly the order
     * writeToParcel writes it. Swapping two reads of the same type would silently put data in the
     * wrong field, and a type mismatch would garble every value after it.
     */
    MomTalkPostDto(Parcel parcel) {
        // The list must exist before reading, because readStringList fills a list that the caller
        // supplies.
        photoList = new ArrayList();
        id = parcel.readString();
        nickname = parcel.readString();
        title = parcel.readString();
        content = parcel.readString();
        forwardpostId = parcel.readString();
        forwardType = parcel.readString();
        forwardobjectId = parcel.readString();
        createrId = parcel.readString();
        // Booleans travel as ints. 1 gives true and any other value gives false; for example, a
        // written 0 reads back as false.
        isPublish = parcel.readInt() == 1 ? true : false;
        photoflag = parcel.readInt() == 1 ? true : false;
        actionType = parcel.readInt();
        photoPath = parcel.readString();
        createdtimestamp = parcel.readString();
        commentlistEntities = parcel.readArrayList(CommentlistEntity.class.getClassLoader());
        parcel.readStringList(photoList);
    }

    /**
     * Android uses this to rebuild single instances and arrays from a parcel. The field must be
     * public, static and named CREATOR.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public MomTalkPostDto createFromParcel(Parcel parcel) {
            return new MomTalkPostDto(parcel);
        }

        @Override
        public MomTalkPostDto[] newArray(int size) {
            return new MomTalkPostDto[size];
        }
    };

    @Override
    public int describeContents() {
        // None of the fields are file descriptors, so no special content flags are reported.
        return 0;
    }

    public int getActionType() {
        return actionType;
    }

    public List getCommentlistEntities() {
        return commentlistEntities;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedtimestamp() {
        return createdtimestamp;
    }

    public String getCreaterId() {
        return createrId;
    }

    public String getForwardType() {
        return forwardType;
    }

    public String getForwardobjectId() {
        return forwardobjectId;
    }

    public String getForwardpostId() {
        return forwardpostId;
    }

    public String getId() {
        return id;
    }

    public boolean getIsPublish() {
        return isPublish;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns the live list, so any change the caller makes alters this object's data.
     */
    public ArrayList<String> getPhotoList() {
        return photoList;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public boolean getPhotoflag() {
        return photoflag;
    }

    public String getTitle() {
        return title;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setCommentlistEntities(List commentlistEntities) {
        this.commentlistEntities = commentlistEntities;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedtimestamp(String createdtimestamp) {
        this.createdtimestamp = createdtimestamp;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public void setForwardType(String forwardType) {
        this.forwardType = forwardType;
    }

    public void setForwardobjectId(String forwardobjectId) {
        this.forwardobjectId = forwardobjectId;
    }

    public void setForwardpostId(String forwardpostId) {
        this.forwardpostId = forwardpostId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPublish(boolean isPublish) {
        this.isPublish = isPublish;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhotoList(ArrayList<String> photoList) {
        this.photoList = photoList;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoflag(boolean photoflag) {
        this.photoflag = photoflag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This sequence is the contract the Parcel constructor reads against: eight strings, three
     * ints, two strings, the comment list, then the photo paths. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(nickname);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(forwardpostId);
        parcel.writeString(forwardType);
        parcel.writeString(forwardobjectId);
        parcel.writeString(createrId);
        parcel.writeInt(isPublish ? 1 : 0);
        parcel.writeInt(photoflag ? 1 : 0);
        parcel.writeInt(actionType);
        parcel.writeString(photoPath);
        parcel.writeString(createdtimestamp);
        parcel.writeList(commentlistEntities);
        parcel.writeStringList(photoList);
    }
}
