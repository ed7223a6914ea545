/*
 * Holds one cycle record. UserDao.getCachedCycle fills it through fastjson from cached JSON, and
 * UserDao.saveCycle sends its fields back to the server. BabyCycle.cycleDtoToBabyCycle converts it
 * for local storage. Every value is kept as text, so numeric handling happens in the code that
 * reads it.
 */
package com.pelderex.baby_on_the_way.dto;

/**
 * 周期: the server's cycle record, read by fastjson from the cached JSON (keys id, userid,
 * starttimestamp, endtimestamp as epoch ms text, s1..s9 as stage lengths; s7 is unused).
 */
public class CycleDto {

    /**
     * fastjson binds JSON keys through the getter and setter names, so renaming an accessor
     * changes the key it reads. saveCycle sends this value back as id.
     */
    private String id;
    /**
     * saveCycle also uses this value as the cache slot for the reply it stores.
     */
    private String userid;
    private String starttimestamp;
    private String endtimestamp;
    private String s1;
    private String s2;
    private String s3;
    private String s4;
    private String s5;
    private String s6;
    private String s8;
    private String s9;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getStarttimestamp() {
        return starttimestamp;
    }

    public void setStarttimestamp(String starttimestamp) {
        this.starttimestamp = starttimestamp;
    }

    public String getEndtimestamp() {
        return endtimestamp;
    }

    public void setEndtimestamp(String endtimestamp) {
        this.endtimestamp = endtimestamp;
    }

    public String getS1() {
        return s1;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getS3() {
        return s3;
    }

    public void setS3(String s3) {
        this.s3 = s3;
    }

    public String getS4() {
        return s4;
    }

    public void setS4(String s4) {
        this.s4 = s4;
    }

    public String getS5() {
        return s5;
    }

    public void setS5(String s5) {
        this.s5 = s5;
    }

    public String getS6() {
        return s6;
    }

    public void setS6(String s6) {
        this.s6 = s6;
    }

    public String getS8() {
        return s8;
    }

    public void setS8(String s8) {
        this.s8 = s8;
    }

    public String getS9() {
        return s9;
    }

    public void setS9(String s9) {
        this.s9 = s9;
    }
}
