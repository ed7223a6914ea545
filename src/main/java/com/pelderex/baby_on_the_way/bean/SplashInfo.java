/*
 * Holds six string fields with plain getters and setters and no checks or conversion; toString
 * joins every field into one line of label:value pairs separated by spaces.
 */
package com.pelderex.baby_on_the_way.bean;

public class SplashInfo {
    private String title;
    private String screenno1;
    private String screenno2;
    private String linkurl;
    private String effectivedatestamp;//起始时间
    private String deadlinedatestamp;//截止时间

    /**
     * Both stamps stay raw strings; nothing in this class parses, compares or checks that the
     * start comes before the end.
     */
    public String getDeadlinedatestamp() {
        return deadlinedatestamp;
    }

    public String getEffectivedatestamp() {
        return effectivedatestamp;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getScreenno1() {
        return screenno1;
    }

    public String getScreenno2() {
        return screenno2;
    }

    public String getTitle() {
        return title;
    }

    public void setDeadlinedatestamp(String deadlinedatestamp) {
        this.deadlinedatestamp = deadlinedatestamp;
    }

    public void setEffectivedatestamp(String effectivedatestamp) {
        this.effectivedatestamp = effectivedatestamp;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public void setScreenno1(String screenno1) {
        this.screenno1 = screenno1;
    }

    public void setScreenno2(String screenno2) {
        this.screenno2 = screenno2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // StringBuilder.append writes an unset field as the text "null", so a fresh instance with
        // only the title "A" set prints "title:A screenno1:null screenno2:null linkurl:null
        // effectivedatestamp:null deadlinedatestamp:null".
        sb.append("title:").append(title).
                append(" screenno1:").append(screenno1).
                append(" screenno2:").append(screenno2).
                append(" linkurl:").append(linkurl).
                append(" effectivedatestamp:").append(effectivedatestamp).
                append(" deadlinedatestamp:").append(deadlinedatestamp);
        return sb.toString();
    }
}
