/*
 * Holds a forum post with its author, counters, flags, text and attached photos, and declares
 * itself Parcelable. Two naming schemes fill the same fields. setId, setNickname, setCreaterId,
 * setReplyCount, setVisitCount and setTop write postId, authorName, authorId, commentCount,
 * viewCount and isPinned. These are the same fields that setPostId, setAuthorName, setAuthorId,
 * setCommentCount, setViewCount and setPinned write. Whichever setter of a pair runs last decides
 * the stored value, and the getters, where present, read that shared field.
 */
package com.pelderex.baby_on_the_way.sql.table;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

//帖子

public class Post implements Parcelable {
    private String postId;
    private String title;
    private String authorId;
    private String authorName;
    private String imageUrl;
    private Date publishDate;
    private int likeCount;
    private int commentCount;
    private int viewCount;
    private boolean isPinned;   //置顶
    private boolean isHot;      //最热帖
    private boolean isEssence;  //精华帖
    private boolean isFollowed; //关注
    private boolean isLiked;
    // 接口/数据库字段
    private String iconPath;
    private String circleId;
    private String circleName;
    private int collectCount;
    private boolean notify;
    private boolean photoFlag;
    /**
     * setPhotos keeps the caller's list object, so later edits to that list show in this post.
     * Each Photo carries its own postId, which nothing here matches against this post's postId.
     */
    private List<Photo> photos;
    private Date updatedTime;

    /**
     * Held as text, while publishDate and updatedTime are Date values; no code here converts
     * between them.
     */
    private String createdTime;
    private String content;     //正文
    /**
     * Raw List stored by reference through setReplies; the element types are not checked.
     */
    private List replies; //评论
    private String summary;     //引述

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setEssence(boolean essence) {
        isEssence = essence;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplies(List replies) {
        this.replies = replies;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Alias of setPostId; getPostId returns whichever of the two ran last.
     */
    public void setId(String id) {
        this.postId = id;
    }

    public void setNickname(String nickname) {
        this.authorName = nickname;
    }

    public void setCreaterId(String createrId) {
        this.authorId = createrId;
    }

    public void setReplyCount(int replyCount) {
        this.commentCount = replyCount;
    }

    public void setVisitCount(int visitCount) {
        this.viewCount = visitCount;
    }

    /**
     * Alias of setPinned; both write isPinned.
     */
    public void setTop(boolean top) {
        this.isPinned = top;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setPhotoFlag(boolean photoFlag) {
        this.photoFlag = photoFlag;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public void setUpdatedTime(Date updatedTime) {
        this.updatedTime = updatedTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
