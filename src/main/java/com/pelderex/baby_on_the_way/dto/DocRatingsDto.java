/*
 * Serializable holder for one rating record, tying a rating id to a user id, a comment id and a
 * star level, with plain getters and setters.
 */
package com.pelderex.baby_on_the_way.dto;

import java.io.Serializable;

public class DocRatingsDto implements Serializable {

	public static final String TAG = DocRatingsDto.class.getSimpleName();

	private String commentid;

	private String id;

	/**
	 * Stored as given with no range enforced; it is 0 until set.
	 */
	private int starlevel;

	private String userid;

	public String getCommentid() {
		return commentid;
	}

	public String getId() {
		return id;
	}

	public int getStarlevel() {
		return starlevel;
	}

	public String getUserid() {
		return userid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStarlevel(int starlevel) {
		this.starlevel = starlevel;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
