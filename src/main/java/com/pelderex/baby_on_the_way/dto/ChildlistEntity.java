/*
 * Serializable bean for one reply nested under a comment; it is the element type of
 * CommentlistEntity's childlist. It holds the same reply fields as CommentlistEntity but has no
 * child count or child list of its own. All its fields are Strings, ints and booleans, so an
 * instance serializes with no further work.
 */
package com.pelderex.baby_on_the_way.dto;

import java.io.Serializable;

public class ChildlistEntity implements Serializable
{
	private String content;

	private String createdtimestamp;

	private String createrid;

	private String iconpath;

	private String id;

	/**
	 * Both vote flags default to false and both counts default to 0 until set. The class does not
	 * tie the flags to each other or to the counts.
	 */
	private boolean isvoteuseful;

	private boolean isvoteuseless;

	private String nickname;

	/**
	 * parentid and postsid are stored exactly as given; the class does not check them against the
	 * owning comment.
	 */
	private String parentid;

	private String postsid;

	private String touserid;

	private String tousernickname;

	private int usefulcount;

	private int uselesscount;

	private String usertypecode;

	public String getContent()
	{
		return content;
	}

	public String getCreatedtimestamp()
	{
		return createdtimestamp;
	}

	public String getCreaterid()
	{
		return createrid;
	}

	public String getIconpath()
	{
		return iconpath;
	}

	public String getId()
	{
		return id;
	}

	public String getNickname()
	{
		return nickname;
	}

	public String getParentid()
	{
		return parentid;
	}

	public String getPostsid()
	{
		return postsid;
	}

	public String getTouserid()
	{
		return touserid;
	}

	public String getTousernickname()
	{
		return tousernickname;
	}

	public int getUsefulcount()
	{
		return usefulcount;
	}

	public int getUselesscount()
	{
		return uselesscount;
	}

	public String getUsertypecode()
	{
		return usertypecode;
	}

	/**
	 * The boolean accessor is named by putting is before the full field name, which gives the
	 * doubled prefix.
	 */
	public boolean isIsvoteuseful()
	{
		return isvoteuseful;
	}

	public boolean isIsvoteuseless()
	{
		return isvoteuseless;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setCreatedtimestamp(String createdtimestamp)
	{
		this.createdtimestamp = createdtimestamp;
	}

	public void setCreaterid(String createrid)
	{
		this.createrid = createrid;
	}

	public void setIconpath(String iconpath)
	{
		this.iconpath = iconpath;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setIsvoteuseful(boolean isvoteuseful)
	{
		this.isvoteuseful = isvoteuseful;
	}

	public void setIsvoteuseless(boolean isvoteuseless)
	{
		this.isvoteuseless = isvoteuseless;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public void setParentid(String parentid)
	{
		this.parentid = parentid;
	}

	public void setPostsid(String postsid)
	{
		this.postsid = postsid;
	}

	public void setTouserid(String touserid)
	{
		this.touserid = touserid;
	}

	public void setTousernickname(String tousernickname)
	{
		this.tousernickname = tousernickname;
	}

	public void setUsefulcount(int usefulcount)
	{
		this.usefulcount = usefulcount;
	}

	public void setUselesscount(int uselesscount)
	{
		this.uselesscount = uselesscount;
	}

	public void setUsertypecode(String usertypecode)
	{
		this.usertypecode = usertypecode;
	}
}
