/*
 * Describes one post and parcels it. It holds the text, photo paths, circle name, author icon and
 * nickname, creation and reply times, a reply count and five flags. writeToParcel and the Parcel
 * constructor share one field order, with the five flags written last as ints. MyCommentListDto
 * nests it and MyPostListDto lists it, and both rely on its CREATOR to rebuild it.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyPostDto implements Parcelable {

    public static final String TAG = MyPostDto.class.getSimpleName();

    private String id;
    private String title;
    private String content;
    /**
     * Raw list handled with writeStringList and readStringList, so it should hold strings.
     */
    private ArrayList photoList;
    private String circleName;
    private String iconPath;
    private String nickName;
    private long createdTime;
    private long replyTime;
    private int replyCount;
    private boolean isTop;
    private boolean isNotice;
    private boolean isHot;
    private boolean hasPhoto;
    private boolean isFavorite;

    public MyPostDto() {
        photoList = new ArrayList();
    }

    /**
     * Each read mirrors a write in writeToParcel. photoList sits between content and circleName,
     * so moving it in only one of the two methods would shift every field after it.
     */
    MyPostDto(Parcel parcel) {
        photoList = new ArrayList();
        id = parcel.readString();
        title = parcel.readString();
        content = parcel.readString();
        parcel.readStringList(photoList);
        circleName = parcel.readString();
        iconPath = parcel.readString();
        nickName = parcel.readString();
        createdTime = parcel.readLong();
        replyTime = parcel.readLong();
        replyCount = parcel.readInt();
        // A 1 reads as true and anything else as false. The five flags arrive in the order isTop,
        // isNotice, isHot, hasPhoto, isFavorite.
        isTop = parcel.readInt() == 1 ? true : false;
        isNotice = parcel.readInt() == 1 ? true : false;
        isHot = parcel.readInt() == 1 ? true : false;
        hasPhoto = parcel.readInt() == 1 ? true : false;
        isFavorite = parcel.readInt() == 1 ? true : false;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public MyPostDto createFromParcel(Parcel parcel) {
            return new MyPostDto(parcel);
        }

        @Override
        public MyPostDto[] newArray(int size) {
            return new MyPostDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public ArrayList getPhotoList() {
        return photoList;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isHasPhoto() {
        return hasPhoto;
    }

    public boolean isHot() {
        return isHot;
    }

    public boolean isNotice() {
        return isNotice;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Flag setters drop the "is" prefix. For example, setFavorite writes isFavorite and setTop
     * writes isTop.
     */
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNotice(boolean notice) {
        isNotice = notice;
    }

    public void setPhotoList(ArrayList photoList) {
        this.photoList = photoList;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    /**
     * The sequence is three strings, a string list, three strings, two longs, the int reply count,
     * then five ints for the flags. The flags argument is unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeStringList(photoList);
        parcel.writeString(circleName);
        parcel.writeString(iconPath);
        parcel.writeString(nickName);
        parcel.writeLong(createdTime);
        parcel.writeLong(replyTime);
        parcel.writeInt(replyCount);
        parcel.writeInt(isTop ? 1 : 0);
        parcel.writeInt(isNotice ? 1 : 0);
        parcel.writeInt(isHot ? 1 : 0);
        parcel.writeInt(hasPhoto ? 1 : 0);
        parcel.writeInt(isFavorite ? 1 : 0);
    }
}
