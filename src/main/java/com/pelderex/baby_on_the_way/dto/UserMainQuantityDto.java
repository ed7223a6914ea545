/*
 * Mutable Serializable bean holding one user's summary figures: identity and hospital strings,
 * position and summary text, several int counters, two double rating values, a star level and a
 * count of days online. It does no computing or checking. Every field is set and read only through
 * its matching setter and getter, and each numeric field starts at zero until set.
 */
package com.pelderex.baby_on_the_way.dto;

import java.io.Serializable;

/**
 * Implementing Serializable lets default Java serialization write all fourteen instance fields;
 * the static TAG is not part of that state.
 */
public class UserMainQuantityDto implements Serializable {

    /**
     * The simple class name, "UserMainQuantityDto".
     */
    public static final String TAG = UserMainQuantityDto.class.getSimpleName();

    private String userid;
    private String nickname;        //昵称
    private String hospitalname;
    private int tomecount;          //@我的
    private String position;        //职务
    private String summary;         //摘要
    private int mypostreplycount;   //我的消息
    private int talkcount;          //帖子被回复数目
    private int replypostscount;    //我的回复数目
    private int scorenumber;        //评分次数
    /**
     * usefulrate and score are doubles, unlike the int counters around them. Nothing here keeps
     * them in a range or ties score to scorenumber.
     */
    private double usefulrate;      //有用率
    private double score;           //总评分
    private int starlevel;          //星级
    private int onlinedaycount;     //上线天数

    public String getHospitalname() {
        return hospitalname;
    }

    public int getMypostreplycount() {
        return mypostreplycount;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnlinedaycount() {
        return onlinedaycount;
    }

    public String getPosition() {
        return position;
    }

    public int getReplypostscount() {
        return replypostscount;
    }

    public double getScore() {
        return score;
    }

    public int getScorenumber() {
        return scorenumber;
    }

    public int getStarlevel() {
        return starlevel;
    }

    public String getSummary() {
        return summary;
    }

    public int getTalkcount() {
        return talkcount;
    }

    public int getTomecount() {
        return tomecount;
    }

    public double getUsefulrate() {
        return usefulrate;
    }

    public String getUserid() {
        return userid;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public void setMypostreplycount(int mypostreplycount) {
        this.mypostreplycount = mypostreplycount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnlinedaycount(int onlinedaycount) {
        this.onlinedaycount = onlinedaycount;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setReplypostscount(int replypostscount) {
        this.replypostscount = replypostscount;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setScorenumber(int scorenumber) {
        this.scorenumber = scorenumber;
    }

    public void setStarlevel(int starlevel) {
        this.starlevel = starlevel;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTalkcount(int talkcount) {
        this.talkcount = talkcount;
    }

    public void setTomecount(int tomecount) {
        this.tomecount = tomecount;
    }

    public void setUsefulrate(double usefulrate) {
        this.usefulrate = usefulrate;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
