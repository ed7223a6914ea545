/*
 * Records one downloaded package file (its source URL, version code, total size, state and local
 * path) and decides from those whether the file on disk can be reused. canContinueDownload matches
 * the version code and URL. getCurrentSize uses that match to report how many bytes already exist
 * and deletes the file when there is no match. isApkAvailable also requires the SUCCESS state and
 * an existing file.
 */
package com.pelderex.baby_on_the_way.bean;

import java.io.File;
import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * Stored through LitePal (DataSupport) and also Serializable. state holds an ordinal of
 * DOWNLOAD_STATE, not the enum itself.
 */
public class UpdateApkInfoBean extends DataSupport implements Serializable {

    private String downloadUrl;
    private int versionCode = 0;
    private long apkTotalSize = 0;
    private int state = 0;
    private String savePath;

    /**
     * 是否能连接以前的下载
     */
    public boolean canContinueDownload(int versionCode, String downloadUrl) {
        // The argument downloadUrl is dereferenced, so it must be non-null; a null stored URL just
        // makes the result false.
        return (this.versionCode == versionCode)
                && (downloadUrl.equals(this.downloadUrl));
    }

    public void deleteFile() {
        // savePath must be set before this is called, because new File rejects a null path; the
        // boolean from delete is not checked.
        File file = new File(getSavePath());
        if (file.exists()) {
            file.delete();
        }
    }

    public long getApkTotalSize() {
        return apkTotalSize;
    }

    /**
     * 获取现在文件大小
     */
    public long getCurrentSize(int versionCode, String downloadUrl) {
        // Example: with stored version 5, the same URL and 2048 bytes on disk, this returns 2048
        // so a download can resume; a call with version 6 fails the match, removes the stored file
        // and returns 0 so the download restarts from the beginning.
        if (canContinueDownload(versionCode, downloadUrl)) {
            File file = new File(getSavePath());
            if (file.exists()) {
                return file.length();
            }
        }

        // Also reached when version and URL match but the file is gone; deleteFile then finds
        // nothing and the result is still 0.
        deleteFile();
        return 0;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getState() {
        return state;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isApkAvailable(int versionCode, String downloadUrl) {
        if (this.versionCode == versionCode) {
            File file = new File(getSavePath());
            // Here the stored downloadUrl is the one dereferenced, so it must be set; state is
            // compared by ordinal, which ties stored values to the enum's constant order.
            if (getState() == DOWNLOAD_STATE.SUCCESS.ordinal() && file.exists() && this.downloadUrl.equals(downloadUrl)) {
                return true;
            }
        }
        return false;
    }

    public void setApkTotalSize(long apkTotalSize) {
        this.apkTotalSize = apkTotalSize;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Because state stores ordinals, the constant order is part of the persisted format: WAITING
     * 0, DOWNLOADING 1, SUCCESS 2, ERROR 3. The field default 0 therefore reads as WAITING, and
     * inserting or reordering constants would change the meaning of saved rows.
     */
    public enum DOWNLOAD_STATE {
        /**
         * 等待下载
         */
        WAITING,
        /**
         * 下载中
         */
        DOWNLOADING,
        /**
         * 下载成功
         */
        SUCCESS,
        /**
         * 下载出错
         */
        ERROR
    }
}
