/*
 * Serializable holder for a user's profile summary: cover and icon paths, id, nickname, region
 * name, fan and follow counts, and follow status. Each field has a plain getter and setter with no
 * checks, so strings may stay null and counts take any int.
 */
package com.pelderex.baby_on_the_way.dto;

import java.io.Serializable;

public class MomSummaryDto
  implements Serializable
{
    public static final String TAG = MomSummaryDto.class.getSimpleName();
    private String cover;
    /**
     * fanscount and followcount are stored independently, and nothing here keeps them in step with
     * any list.
     */
    private int fanscount;
    private int followcount;
    /**
     * Stored as a raw int; no values for it are defined in this class.
     */
    private int followstatus;
    private String iconpath;
    private String id;
    private String nickname;
    private String regionname;

    public String getCover()
    {
        return this.cover;
    }

    public int getFanscount()
    {
        return this.fanscount;
    }

    public int getFollowcount()
    {
        return this.followcount;
    }

    public int getFollowstatus()
    {
        return this.followstatus;
    }

    public String getIconpath()
    {
        return this.iconpath;
    }

    public String getId()
    {
        return this.id;
    }

    public String getNickname()
    {
        return this.nickname;
    }

    public String getRegionname()
    {
        return this.regionname;
    }

    public void setCover(String cover)
    {
        this.cover = cover;
    }

    public void setFanscount(int fanscount)
    {
        this.fanscount = fanscount;
    }

    public void setFollowcount(int followcount)
    {
        this.followcount = followcount;
    }

    public void setFollowstatus(int followstatus)
    {
        this.followstatus = followstatus;
    }

    public void setIconpath(String iconpath)
    {
        this.iconpath = iconpath;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setRegionname(String regionname)
    {
        this.regionname = regionname;
    }
}
