package com.pelderex.baby_on_the_way.bean;

/**
 * Persisted by ordinal in UpdateApkInfoBean.state, so reordering these changes the meaning of
 * stored values.
 */
public enum UpdateApkInfoBean$DOWNLOAD_STATE {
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
