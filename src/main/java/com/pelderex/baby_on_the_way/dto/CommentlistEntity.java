/*
 * Serializable bean for one top-level comment: its own reply fields plus a count and a list of
 * nested ChildlistEntity replies. It keeps whatever values and list it is given through setters,
 * with no parsing or checks of its own.
 */
package com.pelderex.baby_on_the_way.dto;

import java.io.Serializable;
import java.util.List;

public class CommentlistEntity implements Serializable {
	public static final String TAG = CommentlistEntity.class.getSimpleName();

	/**
	 * Stored separately from childlist and not derived from it, so the two values are independent.
	 */
	private int childcount;

	/**
	 * Null until set. The setter stores the caller's list reference, so later changes to that list
	 * show up here. Every element must be Serializable for the whole comment to serialize, and
	 * ChildlistEntity is.
	 */
	private List<ChildlistEntity> childlist;

	private String content;

	private String createdtimestamp;

	private String createrid;

	private String iconpath;

	private String id;

	/**
	 * Vote flags default to false and counts to 0; the class does not keep them in step with each
	 * other.
	 */
	private boolean isvoteuseful;

	private boolean isvoteuseless;

	private String nickname;

	/**
	 * parentid and postsid are kept as received; the class does not check that they match the
	 * replies in childlist.
	 */
	private String parentid;

	private String postsid;

	private String touserid;

	private String tousernickname;

	private int usefulcount;

	private int uselesscount;

	private String usertypecode;

	public int getChildcount() {
		return childcount;
	}

	/**
	 * Returns the stored list itself, which may be null, so callers can modify it in place.
	 */
	public List<ChildlistEntity> getChildlist() {
		return childlist;
	}

	public String getContent() {
		return content;
	}

	public String getCreatedtimestamp() {
		return createdtimestamp;
	}

	public String getCreaterid() {
		return createrid;
	}

	public String getIconpath() {
		return iconpath;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getParentid() {
		return parentid;
	}

	public String getPostsid() {
		return postsid;
	}

	public String getTouserid() {
		return touserid;
	}

	public String getTousernickname() {
		return tousernickname;
	}

	public int getUsefulcount() {
		return usefulcount;
	}

	public int getUselesscount() {
		return uselesscount;
	}

	public String getUsertypecode() {
		return usertypecode;
	}

	public boolean isIsvoteuseful() {
		return isvoteuseful;
	}

	public boolean isIsvoteuseless() {
		return isvoteuseless;
	}

	public void setChildcount(int childcount) {
		this.childcount = childcount;
	}

	public void setChildlist(List<ChildlistEntity> childlist) {
		this.childlist = childlist;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatedtimestamp(String createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}

	public void setCreaterid(String createrid) {
		this.createrid = createrid;
	}

	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsvoteuseful(boolean isvoteuseful) {
		this.isvoteuseful = isvoteuseful;
	}

	public void setIsvoteuseless(boolean isvoteuseless) {
		this.isvoteuseless = isvoteuseless;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public void setPostsid(String postsid) {
		this.postsid = postsid;
	}

	public void setTouserid(String touserid) {
		this.touserid = touserid;
	}

	public void setTousernickname(String tousernickname) {
		this.tousernickname = tousernickname;
	}

	public void setUsefulcount(int usefulcount) {
		this.usefulcount = usefulcount;
	}

	public void setUselesscount(int uselesscount) {
		this.uselesscount = uselesscount;
	}

	public void setUsertypecode(String usertypecode) {
		this.usertypecode = usertypecode;
	}
}
