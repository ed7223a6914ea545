/*
 * Mutable bean for one event record. It holds ids, an event type id, start and end times, a
 * duration, two alert settings, a summary, a detail JSON string, photos, a picture type, an sn, an
 * update time and three boolean flags. It does no parsing or checking, and each field is reached
 * only through its getter and setter, so any rule about how the fields relate lives in the code
 * that uses this class.
 */
package com.pelderex.baby_on_the_way.dto.event;

import java.util.List;

public class NewEventDto {
    private String id;
    private String userid;
    private String eventtype;           //事件类型id
    /**
     * Start and end times are Strings while updatetimestamp is a long, so comparing them with it
     * needs a conversion first.
     */
    private String starttimestamp;      //开始时间
    private String endtimestamp;        // 结束时间
    private int duration;               //持续时间
    private int alert1sttype;           //提醒方式
    private int alert2ndtype;           //提醒方式
    private String content;             //事件摘要
    /**
     * Stored as a raw string. Nothing here decodes it, so its JSON shape is whatever the writer
     * put in.
     */
    private String extenddata;          //事件详情json
    private List photolist;  //事件图片
    private String picturetype;
    private String sn;
    private long updatetimestamp;       //最后修改的时间
    private boolean deleteflag;     //逻辑删除
    /**
     * The accessors isDel/setDel and isSync/setSync follow JavaBean naming. A tool that goes by
     * accessors sees properties named del and sync, while one that reads fields sees isDel and
     * isSync; deleteflag has the same name either way.
     */
    private boolean isDel;          //是否被删除
    private boolean isSync;         //是否已经与服务器同步

    public int getAlert1sttype() {
        return alert1sttype;
    }

    public int getAlert2ndtype() {
        return alert2ndtype;
    }

    public String getContent() {
        return content;
    }

    public int getDuration() {
        return duration;
    }

    public String getEndtimestamp() {
        return endtimestamp;
    }

    public String getEventtype() {
        return eventtype;
    }

    public String getExtenddata() {
        return extenddata;
    }

    public String getId() {
        return id;
    }

    public List getPhotolist() {
        return photolist;
    }

    public String getPicturetype() {
        return picturetype;
    }

    public String getSn() {
        return sn;
    }

    public String getStarttimestamp() {
        return starttimestamp;
    }

    public long getUpdatetimestamp() {
        return updatetimestamp;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isDel() {
        return isDel;
    }

    public boolean isDeleteflag() {
        return deleteflag;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setAlert1sttype(int alert1sttype) {
        this.alert1sttype = alert1sttype;
    }

    public void setAlert2ndtype(int alert2ndtype) {
        this.alert2ndtype = alert2ndtype;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    public void setDeleteflag(boolean deleteflag) {
        this.deleteflag = deleteflag;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndtimestamp(String endtimestamp) {
        this.endtimestamp = endtimestamp;
    }

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    public void setExtenddata(String extenddata) {
        this.extenddata = extenddata;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhotolist(List photolist) {
        this.photolist = photolist;
    }

    public void setPicturetype(String picturetype) {
        this.picturetype = picturetype;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStarttimestamp(String starttimestamp) {
        this.starttimestamp = starttimestamp;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public void setUpdatetimestamp(long updatetimestamp) {
        this.updatetimestamp = updatetimestamp;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
