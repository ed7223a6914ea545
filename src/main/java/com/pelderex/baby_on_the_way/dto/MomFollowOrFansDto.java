/*
 * Serializable data holder for one user entry: follow status, icon path, index, initial, nickname
 * and user id. Each field has a plain getter and setter with no checks, and each starts as null or
 * 0 until set.
 */
package com.pelderex.baby_on_the_way.dto;

import java.io.Serializable;

public class MomFollowOrFansDto
  implements Serializable
{
    public static final String TAG = MomFollowOrFansDto.class.getSimpleName();
    /**
     * Stored as a raw int; this class assigns no meaning to its values.
     */
    private int followstatus;
    private String iconpath;
    /**
     * index and initial are independent strings; neither is derived from nickname here.
     */
    private String index;
    private String initial;
    private String nickname;
    private String userid;

    public int getFollowstatus()
    {
        return this.followstatus;
    }

    public String getIconpath()
    {
        return this.iconpath;
    }

    public String getIndex()
    {
        return this.index;
    }

    public String getInitial()
    {
        return this.initial;
    }

    public String getNickname()
    {
        return this.nickname;
    }

    public String getUserid()
    {
        return this.userid;
    }

    public void setFollowstatus(int followstatus)
    {
        this.followstatus = followstatus;
    }

    public void setIconpath(String iconpath)
    {
        this.iconpath = iconpath;
    }

    public void setIndex(String index)
    {
        this.index = index;
    }

    public void setInitial(String initial)
    {
        this.initial = initial;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }
}
