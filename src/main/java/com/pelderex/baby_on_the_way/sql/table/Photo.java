/*
 * Holds one album photo, with a local file path, a remote URL, a caption, a creation time stored
 * as text, and the id and postId it was delivered with, and declares itself Parcelable.
 */
package com.pelderex.baby_on_the_way.sql.table;

import android.os.Parcel;
import android.os.Parcelable;

/*
* 相册
* */
public class Photo implements Parcelable {
    private String localPath;
    private String remoteUrl;
    private String caption;
    private String createTime;
    // 接口/数据库字段
    private String id;
    private String postId;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Writes remoteUrl, the same field as setRemoteUrl, so getRemoteUrl returns the path from
     * whichever of the two ran last. localPath is left unchanged.
     */
    public void setPhotoPath(String photoPath) {
        this.remoteUrl = photoPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
