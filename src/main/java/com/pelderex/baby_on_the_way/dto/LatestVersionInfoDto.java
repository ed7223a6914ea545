/*
 * Plain public-field holder for a release's version number, name, notes, download link and
 * forced-update flag.
 */
package com.pelderex.baby_on_the_way.dto;

/**
 * 最新版本信息
 */

public class LatestVersionInfoDto {
    public int versionCode;
    public String versionName;
    public String description;
    public String downloadUrl;
    public boolean forcedUpdate;

}
