/*
 * Holds one news item (title, source, summary, cover image and page address) together with its
 * query time and its starred and pinned flags, and lets it pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, because a
 * Parcel is read back strictly in the order it was written. CREATOR is what the platform uses to
 * rebuild single instances and arrays from a Parcel.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 资讯信息
 */
public class NewsInfoDto implements Parcelable {

    /**
     * Holds the simple class name, NewsInfoDto.
     */
    public static final String TAG = NewsInfoDto.class.getSimpleName();

    /**
     * 标题
     */
    private String title;

    /**
     * 发布时间
     */
    private String publishDate;

    /**
     * 来源
     */
    private String author;

    /**
     * 摘要
     */
    private String summary;

    /**
     * 封面图
     */
    private String imageUrl;

    /**
     * 资讯的web地址
     */
    private String url;

    /**
     * 查询时间
     */
    private long timestamp;

    /**
     * 是否收藏
     */
    private boolean starred;

    /**
     * 是否置顶
     */
    private boolean top;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isStarred() {
        return this.starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isTop() {
        return this.top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public NewsInfoDto() {

    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order is title, author, summary, imageUrl, url, publishDate, timestamp,
        // starred, top; any new field must be added at the same position in the Parcel
        // constructor.
        parcel.writeString(title);
        parcel.writeString(author);
        parcel.writeString(summary);
        parcel.writeString(imageUrl);
        parcel.writeString(url);
        parcel.writeString(publishDate);
        parcel.writeLong(timestamp);
        // Booleans are written as ints, 1 for true and 0 for false.
        parcel.writeInt(starred ? 1 : 0);
        parcel.writeInt(top ? 1 : 0);
    }

    /**
     * Package-private, so other code reaches it through CREATOR; it reads the fields in exactly
     * the order writeToParcel wrote them.
     */
    NewsInfoDto(Parcel in) {
        title = in.readString();
        author = in.readString();
        summary = in.readString();
        imageUrl = in.readString();
        url = in.readString();
        publishDate = in.readString();
        timestamp = in.readLong();
        // Only 1 counts as true, matching the 1/0 encoding used in writeToParcel.
        starred = in.readInt() == 1;
        top = in.readInt() == 1;
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of the given size with null slots.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<NewsInfoDto>() {
        @Override
        public NewsInfoDto createFromParcel(Parcel parcel) {
            return new NewsInfoDto(parcel);
        }

        @Override
        public NewsInfoDto[] newArray(int size) {
            return new NewsInfoDto[size];
        }
    };
}
