/*
 * Holds an information or notice item filled entirely through setters, and declares itself
 * Parcelable. Several setters are aliases for one field: setDate and setPublishDate share
 * publishDate, setLinkUrl and setUrl share url, and setPicUrl and setImageUrl share imageUrl. The
 * last call of each pair decides the stored value.
 */
package com.pelderex.baby_on_the_way.sql.table;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

//资讯/通知表
public class Information implements Parcelable {
    private String title;           //标题
    private String author;          //作者
    private String source;          //来源
    private String content;         //正文内容
    private String url;             // 资讯链接
    private String imageUrl;
    private Date publishDate;       //发布时间
    private boolean isRead;         //已读
    private boolean isHot;          // 是否热门
    private boolean isTop;          // 是否置顶
    private boolean isCollected;    // 收藏
    private boolean isDeleted;      //删除
    private int count;              // 阅读量
    // 接口/数据库字段
    private String id;
    private int collectCount;
    private boolean essence;
    private boolean status;
    private String summary;
    /**
     * Kept apart from url: setTargetUrl does not change what setLinkUrl or setUrl stored, and
     * neither of those changes it.
     */
    private String targetUrl;

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    /**
     * Alias of setPublishDate; calling both leaves the later date in publishDate.
     */
    public void setDate(Date date) {
        this.publishDate = date;
    }

    /**
     * Alias of setUrl; both write url.
     */
    public void setLinkUrl(String linkUrl) {
        this.url = linkUrl;
    }

    /**
     * Alias of setImageUrl; both write imageUrl.
     */
    public void setPicUrl(String picUrl) {
        this.imageUrl = picUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setEssence(boolean essence) {
        this.essence = essence;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
