/*
 * Carries a flat record of text, authorship, hospital, region, flag and counter values as a plain
 * serializable bean. Each private field has one getter and one setter that read or assign it
 * directly, with no validation, conversion or derived values. Because the class is Serializable,
 * Java serialization of an instance carries every field, including the raw list. No method depends
 * on another or on call order.
 */
package com.pelderex.baby_on_the_way.dto;

import java.io.Serializable;
import java.util.List;

public class NewsOrKnowFavorDto implements Serializable{
    public static final String TAG = NewsOrKnowFavorDto.class.getSimpleName();
    /**
     * Counters default to 0 and flags to false until a setter runs, so a freshly built or partly
     * filled instance reports zero counts and false flags rather than missing values.
     */
    private int collectcount;
    /**
     * Raw List with no element type; the getter and setter pass the same reference through without
     * copying, so edits made through a caller's list show up in this object. For Java
     * serialization to succeed, every element must itself be serializable.
     */
    private List collectuserId;
    /**
     * String fields start as null, so callers must handle null for any value that was never
     * assigned.
     */
    private String content;
    private String createdby;
    /**
     * Times are kept as raw strings; nothing here parses or checks their format, so the text is
     * whatever was assigned.
     */
    private String createdtime;
    private String date;
    private boolean deleteflag;
    private String hospitalid;
    private String hospitalname;
    private String id;
    private String infotypecode;
    private String infotypename;
    private boolean iscollected;
    private boolean isessence;
    private boolean ishot;
    private boolean istop;
    private String linkurl;
    private String parentregionid;
    private String picurl;
    private String regioncode;
    private String regionid;
    private String regionname;
    private boolean status;
    private String summary;
    private String targeturl;
    private String title;
    private String updatedby;
    private int usefulcount;
    /**
     * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing
     * or retyping a field changes it, and copies serialized before the change then fail to
     * deserialize.
     */
    private int uselesscount;

    public int getCollectcount() {
        return collectcount;
    }

    public List getCollectuserId() {
        return collectuserId;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedby() {
        return createdby;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public String getDate() {
        return date;
    }

    public String getHospitalid() {
        return hospitalid;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public String getId() {
        return id;
    }

    public String getInfotypecode() {
        return infotypecode;
    }

    public String getInfotypename() {
        return infotypename;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getParentregionid() {
        return parentregionid;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getRegioncode() {
        return regioncode;
    }

    public String getRegionid() {
        return regionid;
    }

    public String getRegionname() {
        return regionname;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargeturl() {
        return targeturl;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedby() {
        return updatedby;
    }

    public int getUsefulcount() {
        return usefulcount;
    }

    public int getUselesscount() {
        return uselesscount;
    }

    /**
     * Boolean accessors put "is" in front of the field name as written, so fields that already
     * begin with "is" get names like isIscollected; renaming a field or accessor changes the
     * property names that any getter-based mapper sees.
     */
    public boolean isDeleteflag() {
        return deleteflag;
    }

    public boolean isIscollected() {
        return iscollected;
    }

    public boolean isIsessence() {
        return isessence;
    }

    public boolean isIshot() {
        return ishot;
    }

    public boolean isIstop() {
        return istop;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCollectcount(int collectcount) {
        this.collectcount = collectcount;
    }

    /**
     * Stores the caller's list itself, including null, so later edits to that list are visible
     * here.
     */
    public void setCollectuserId(List collectuserId) {
        this.collectuserId = collectuserId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeleteflag(boolean deleteflag) {
        this.deleteflag = deleteflag;
    }

    public void setHospitalid(String hospitalid) {
        this.hospitalid = hospitalid;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfotypecode(String infotypecode) {
        this.infotypecode = infotypecode;
    }

    public void setInfotypename(String infotypename) {
        this.infotypename = infotypename;
    }

    public void setIscollected(boolean iscollected) {
        this.iscollected = iscollected;
    }

    public void setIsessence(boolean isessence) {
        this.isessence = isessence;
    }

    public void setIshot(boolean ishot) {
        this.ishot = ishot;
    }

    public void setIstop(boolean istop) {
        this.istop = istop;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public void setParentregionid(String parentregionid) {
        this.parentregionid = parentregionid;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setRegioncode(String regioncode) {
        this.regioncode = regioncode;
    }

    public void setRegionid(String regionid) {
        this.regionid = regionid;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTargeturl(String targeturl) {
        this.targeturl = targeturl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedby(String updatedby) {
        this.updatedby = updatedby;
    }

    public void setUsefulcount(int usefulcount) {
        this.usefulcount = usefulcount;
    }

    public void setUselesscount(int uselesscount) {
        this.uselesscount = uselesscount;
    }
}
