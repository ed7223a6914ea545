/*
 * Carries one post between Android components as a Parcelable: ids, title, content, author display
 * fields, reply text, five flags, a reply count, two long timestamps, a photo flag and a list of
 * photo strings. writeToParcel writes the fields in a fixed sequence, and the package-private
 * Parcel constructor reads them back in that same sequence. CREATOR is the static entry point
 * through which a Parcel is turned back into an instance. Booleans travel as ints, with 1 for true
 * and 0 for false. Adding or reordering a field means changing the writer and the reader together.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewMyPostDto implements Parcelable {

	public static final String TAG = NewMyPostDto.class.getSimpleName();
	private String id;
	private String title;
	private String content;
	private String createrid;
	private String nickname;
	private String usertypecode;
	private String iconpath;
	private String replycontent;
	private boolean isanonymous;
	private boolean iscollected;
	private boolean isdraft;
	private boolean todoctor;
	private boolean torainbow;
	private int replycount;
	/**
	 * Kept as a long, unlike the string timestamps in NewMyCommentDto; nothing here fixes its
	 * unit.
	 */
	private long lastreplaytime;
	private long createdtimestamp;
	private boolean photoflag;
	/**
	 * Starts as an empty list so the Parcel constructor has a list for readStringList to fill.
	 * writeStringList takes a list of strings, so every element placed here must be a String.
	 */
	private ArrayList photolist = new ArrayList();
	
	
	/**
	 * Leaves strings null, flags false, numbers 0, and photolist empty.
	 */
	public NewMyPostDto() {}
	
	/**
	 * Reads eight strings, five flag ints, the reply count, two longs, the photo flag and the
	 * photo list, matching writeToParcel step for step; one missing or swapped read would shift
	 * every later value.
	 */
	NewMyPostDto(Parcel source) {
		id = source.readString();
		title = source.readString();
		content = source.readString();
		createrid = source.readString();
		nickname = source.readString();
		usertypecode = source.readString();
		iconpath = source.readString();
		replycontent = source.readString();
		// Only an int equal to 1 becomes true; 0 or any other value reads as false.
		isanonymous = (source.readInt() == 1);
		iscollected = (source.readInt() == 1);
		isdraft = (source.readInt() == 1);
		todoctor = (source.readInt() == 1);
		torainbow = (source.readInt() == 1);
		replycount = source.readInt();
		lastreplaytime = source.readLong();
		createdtimestamp = source.readLong();
		photoflag = (source.readInt() == 1);
		// Appends into the list created by the field initializer, which runs before this
		// constructor body.
		source.readStringList(photolist);
	}
	
	
	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	public String getContent() {
		return content;
	}

	public long getCreatedtimestamp() {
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

	public long getLastreplaytime() {
		return lastreplaytime;
	}

	public String getNickname() {
		return nickname;
	}

	public ArrayList getPhotolist() {
		return photolist;
	}

	public String getReplycontent() {
		return replycontent;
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

	public boolean isPhotoflag() {
		return photoflag;
	}

	public boolean isTodoctor() {
		return todoctor;
	}

	public boolean isTorainbow() {
		return torainbow;
	}

	/**
	 * These three getters drop the capitalised "Is" used by NewMyCommentDto (isIsanonymous there,
	 * isanonymous here), so code that moves between the two classes must use different accessor
	 * names.
	 */
	public boolean isanonymous() {
		return isanonymous;
	}

	public boolean iscollected() {
		return iscollected;
	}

	public boolean isdraft() {
		return isdraft;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatedtimestamp(long createdtimestamp) {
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

	public void setLastreplaytime(long lastreplaytime) {
		this.lastreplaytime = lastreplaytime;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhotoflag(boolean photoflag) {
		this.photoflag = photoflag;
	}

	public void setPhotolist(ArrayList photolist) {
		this.photolist = photolist;
	}

	public void setReplycontent(String replycontent) {
		this.replycontent = replycontent;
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
	public void writeToParcel(Parcel targetParcel, int flags) {
		targetParcel.writeString(this.id);
		targetParcel.writeString(this.title);
		targetParcel.writeString(this.content);
		targetParcel.writeString(this.createrid);
		targetParcel.writeString(this.nickname);
		targetParcel.writeString(this.usertypecode);
		targetParcel.writeString(this.iconpath);
		targetParcel.writeString(this.replycontent);
		// Booleans are encoded as 1 or 0 so the constructor can decode them by comparing with 1.
		targetParcel.writeInt(this.isanonymous ? 1 : 0);
		targetParcel.writeInt(this.iscollected ? 1 : 0);
		targetParcel.writeInt(this.isdraft ? 1 : 0);
		targetParcel.writeInt(this.todoctor ? 1 : 0);
		targetParcel.writeInt(this.torainbow ? 1 : 0);
		targetParcel.writeInt(this.replycount);
		targetParcel.writeLong(this.lastreplaytime);
		targetParcel.writeLong(this.createdtimestamp);
		targetParcel.writeInt(this.photoflag ? 1 : 0);
		// Written last to match the final readStringList call in the Parcel constructor.
		targetParcel.writeStringList(this.photolist);
	}

	/**
	 * A Parcelable class must expose a public static CREATOR; createFromParcel delegates to the
	 * package-private Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR 
		= new Parcelable.Creator() {

			@Override
			public NewMyPostDto createFromParcel(Parcel source) {
				return new NewMyPostDto(source);
			}

			@Override
			public NewMyPostDto[] newArray(int size) {
				// Returns an array of the requested size whose slots are all null.
				return new NewMyPostDto[size];
			}

	};
}
