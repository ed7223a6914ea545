/*
 * Holds one post-style record for serialization with Java's Serializable mechanism: author display
 * fields, flags, a reply count, string timestamps, a raw photo list and a nested list of
 * CommentlistEntity items. Callers fill it through the setters and read it back through the
 * getters. No method checks or derives anything, so fields set together (such as commentcount and
 * commentlist) can disagree. Java serialization of an instance succeeds only if the objects held
 * in both lists are themselves serializable.
 */
package com.pelderex.baby_on_the_way.dto;

import java.io.Serializable;
import java.util.List;

public class NewMyCommentDto implements Serializable {
	
	/**
	 * Holds the simple class name, "NewMyCommentDto", computed once when the class is loaded.
	 */
	public static final String TAG = NewMyCommentDto.class.getSimpleName();
	
	private String id;
	private String usertypecode;
	private String iconpath;
	private String nickname;
	private String title;
	private String content;
	private boolean isanonymous;
	private boolean iscollected;
	private boolean isdraft;
	private boolean todoctor;
	private boolean torainbow;
	private int replycount;
	/**
	 * Both time fields are kept as strings here, while NewMyPostDto stores its equivalents as long
	 * values.
	 */
	private String lastreplytime;
	private String createdtimestamp;
	private boolean photoflag;
	/**
	 * Raw List, so the compiler does not check element types; the getter and setter hand over this
	 * same reference without copying it.
	 */
	private List photolist;
	private String createrid;
	private int commentcount;
	/**
	 * Stays null until setCommentlist is called; commentcount is a separate field and is never
	 * computed from this list's size.
	 */
	private List<CommentlistEntity> commentlist;

	/**
	 * Leaves every reference null, every boolean false and both counts 0.
	 */
	public NewMyCommentDto() {}

	public int getCommentcount() {
		return commentcount;
	}

	public List<CommentlistEntity> getCommentlist() {
		return commentlist;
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

	public String getLastreplytime() {
		return lastreplytime;
	}

	public String getNickname() {
		return nickname;
	}

	public List getPhotolist() {
		return photolist;
	}

	public int getReplycount() {
		return replycount;
	}

	public String getTitle() {
		return title;
	}

	public String getUsertypecode() {
		return usertypecode;
	}

	/**
	 * Boolean getters put "is" in front of the capitalised field name, so a field already named
	 * isanonymous gets the getter isIsanonymous.
	 */
	public boolean isIsanonymous() {
		return isanonymous;
	}

	public boolean isIscollected() {
		return iscollected;
	}

	public boolean isIsdraft() {
		return isdraft;
	}

	public boolean isPhotoflag() {
		return photoflag;
	}

	public boolean isTodoctor() {
		return todoctor;
	}

	public boolean isTorainbow() {
		return torainbow;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public void setCommentlist(List<CommentlistEntity> commentlist) {
		this.commentlist = commentlist;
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

	public void setIsanonymous(boolean isanonymous) {
		this.isanonymous = isanonymous;
	}

	public void setIscollected(boolean iscollected) {
		this.iscollected = iscollected;
	}

	public void setIsdraft(boolean isdraft) {
		this.isdraft = isdraft;
	}

	public void setLastreplytime(String lastreplytime) {
		this.lastreplytime = lastreplytime;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhotoflag(boolean photoflag) {
		this.photoflag = photoflag;
	}

	public void setPhotolist(List photolist) {
		this.photolist = photolist;
	}

	public void setReplycount(int replycount) {
		this.replycount = replycount;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTodoctor(boolean todoctor) {
		this.todoctor = todoctor;
	}

	public void setTorainbow(boolean torainbow) {
		this.torainbow = torainbow;
	}

	public void setUsertypecode(String usertypecode) {
		this.usertypecode = usertypecode;
	}

	@Override
	public String toString() {
		// Reports only the two comment counters and treats a null list as size 0; for example, 3
		// entries with commentcount 5 give "commentlist.size=3 commentcount=5".
		return "commentlist.size="+(commentlist != null ? commentlist.size() : 0) 
				+ " commentcount=" +this.commentcount;
	}
}
