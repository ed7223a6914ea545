/*
 * Parcelable record of a single comment with its surrounding context: the post it belongs to, the
 * post's creator, the user it is addressed to, the comment's own creator, a string timestamp and
 * whether the post is anonymous. writeToParcel emits fifteen strings followed by one int flag, and
 * the package-private Parcel constructor reads the same fifteen strings and int in the same order.
 * CREATOR is the static hook that rebuilds an instance from a Parcel. Because every field is a
 * plain string or a boolean, the class performs no validation or conversion beyond encoding that
 * flag.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class NewToMeCommentDto implements Parcelable {

	public static final String TAG = NewToMeCommentDto.class.getSimpleName();
	private String id;
	private String content;
	/**
	 * The next six fields describe the post that the comment belongs to and that post's creator.
	 */
	private String postsid;
	private String poststitle;
	private String postcreaterid;
	private String postcreatericonpath;
	private String postcreaternickname;
	private String postcreatertypecode;
	/**
	 * The target user of the comment, held separately from both the post creator and the comment
	 * creator.
	 */
	private String touserid;
	private String tousernickname;
	/**
	 * The next four fields describe the comment's own creator and mirror the four post-creator
	 * fields above.
	 */
	private String createrid;
	private String createriconpath;
	private String creaternickname;
	private String creatertypecode;
	/**
	 * A string here, whereas NewMyPostDto keeps its created timestamp as a long.
	 */
	private String createdtimestamp;
	/**
	 * The only non-string field; it is parceled last as an int.
	 */
	private boolean postsisanonymous;
	
	/**
	 * Leaves every string null and postsisanonymous false.
	 */
	public NewToMeCommentDto() {}
	
	/**
	 * Reads the fifteen strings in writeToParcel's order and then the flag; a reordered read would
	 * silently put values into the wrong fields, because every one of them is a string.
	 */
	NewToMeCommentDto(Parcel source){
		id = source.readString();
		content = source.readString();
		postsid = source.readString();
		poststitle = source.readString();
		postcreaterid = source.readString();
		postcreatericonpath = source.readString();
		postcreaternickname = source.readString();
		postcreatertypecode = source.readString();
		touserid = source.readString();
		tousernickname = source.readString();
		createrid = source.readString();
		createriconpath = source.readString();
		creaternickname = source.readString();
		creatertypecode = source.readString();
		createdtimestamp = source.readString();
		// Only the value 1 restores true; any other int gives false.
		postsisanonymous = (source.readInt() == 1);
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	public String getContent() {
		return content;
	}

	public String getCreatedtimestamp() {
		return createdtimestamp;
	}

	public String getCreatericonpath() {
		return createriconpath;
	}

	public String getCreaterid() {
		return createrid;
	}

	public String getCreaternickname() {
		return creaternickname;
	}

	public String getCreatertypecode() {
		return creatertypecode;
	}

	public String getId() {
		return id;
	}

	public String getPostcreatericonpath() {
		return postcreatericonpath;
	}

	public String getPostcreaterid() {
		return postcreaterid;
	}

	public String getPostcreaternickname() {
		return postcreaternickname;
	}

	public String getPostcreatertypecode() {
		return postcreatertypecode;
	}

	public String getPostsid() {
		return postsid;
	}

	/**
	 * This boolean getter uses a "get" prefix rather than "is", so callers look it up as
	 * getPostsisanonymous.
	 */
	public boolean getPostsisanonymous() {
		return postsisanonymous;
	}

	public String getPoststitle() {
		return poststitle;
	}

	public String getTouserid() {
		return touserid;
	}

	public String getTousernickname() {
		return tousernickname;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatedtimestamp(String createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}

	public void setCreatericonpath(String createriconpath) {
		this.createriconpath = createriconpath;
	}

	public void setCreaterid(String createrid) {
		this.createrid = createrid;
	}

	public void setCreaternickname(String creaternickname) {
		this.creaternickname = creaternickname;
	}

	public void setCreatertypecode(String creatertypecode) {
		this.creatertypecode = creatertypecode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPostcreatericonpath(String postcreatericonpath) {
		this.postcreatericonpath = postcreatericonpath;
	}

	public void setPostcreaterid(String postcreaterid) {
		this.postcreaterid = postcreaterid;
	}

	public void setPostcreaternickname(String postcreaternickname) {
		this.postcreaternickname = postcreaternickname;
	}

	public void setPostcreatertypecode(String postcreatertypecode) {
		this.postcreatertypecode = postcreatertypecode;
	}

	public void setPostsid(String postsid) {
		this.postsid = postsid;
	}

	public void setPostsisanonymous(boolean postsisanonymous) {
		this.postsisanonymous = postsisanonymous;
	}

	public void setPoststitle(String poststitle) {
		this.poststitle = poststitle;
	}

	public void setTouserid(String touserid) {
		this.touserid = touserid;
	}

	public void setTousernickname(String tousernickname) {
		this.tousernickname = tousernickname;
	}

	@Override
	public void writeToParcel(Parcel targetParcel, int flags) {
		// Post fields, recipient, comment creator, then timestamp: the sequence the Parcel
		// constructor expects.
		targetParcel.writeString(this.id);
		targetParcel.writeString(this.content);
		targetParcel.writeString(this.postsid);
		targetParcel.writeString(this.poststitle);
		targetParcel.writeString(this.postcreaterid);
		targetParcel.writeString(this.postcreatericonpath);
		targetParcel.writeString(this.postcreaternickname);
		targetParcel.writeString(this.postcreatertypecode);
		targetParcel.writeString(this.touserid);
		targetParcel.writeString(this.tousernickname);
		targetParcel.writeString(this.createrid);
		targetParcel.writeString(this.createriconpath);
		targetParcel.writeString(this.creaternickname);
		targetParcel.writeString(this.creatertypecode);
		targetParcel.writeString(this.createdtimestamp);
		// Written as 1 or 0 to match the constructor's comparison with 1.
		targetParcel.writeInt(this.postsisanonymous ? 1 : 0);
	}

	/**
	 * createFromParcel delegates to the Parcel constructor, and newArray returns an array whose
	 * slots are all null.
	 */
	public static final Parcelable.Creator CREATOR 
		= new Parcelable.Creator() {

		@Override
		public NewToMeCommentDto createFromParcel(Parcel source) {
			return new NewToMeCommentDto(source);
		}

		@Override
		public NewToMeCommentDto[] newArray(int size) {
			return new NewToMeCommentDto[size];
		}

	};
}
