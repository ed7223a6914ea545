/*
 * Parcelable record for a single article-style item: id, title, description, content, three URL
 * strings, a long timestamp, a hot flag, a collected flag and two counters. writeToParcel writes
 * seven strings, one long and four ints, and the package-private Parcel constructor reads them
 * back in that exact order. CREATOR rebuilds instances through that constructor. The two flags
 * travel as 1/0 ints, and the counters are copied unchanged.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsOrKnowDto implements Parcelable {

	public static final String TAG = NewsOrKnowDto.class.getSimpleName();
	
	private String id;
	private String title;
	private String description;
	private String content;
	private String photoUrl;
	private String url;
	private String shareUrl;
	/**
	 * A long whose unit is not fixed by anything in this class.
	 */
	private long timeStamp;
	/**
	 * These flag fields are named isHot and isCollected, so their getters are isHot() and
	 * isCollected() and their setters drop the "is" (setHot, setCollected).
	 */
	private boolean isHot;
	private boolean isCollected;
	/**
	 * Two independent counters; nothing here keeps them non-negative or relates one to the other.
	 */
	private int usefulcount;
	private int uselesscount;
	
	
	/**
	 * Leaves strings null, flags false, and the timestamp and counters 0.
	 */
	public NewsOrKnowDto() {}
	
	/**
	 * Seven strings, then the long timestamp, then four ints, mirroring writeToParcel; a missing
	 * read would shift every later value.
	 */
	NewsOrKnowDto(Parcel source) {
		this.id = source.readString();
		this.title = source.readString();
		this.description = source.readString();
		this.content = source.readString();
		this.photoUrl = source.readString();
		this.url = source.readString();
		this.shareUrl = source.readString();
		this.timeStamp = source.readLong();
		// Only a stored 1 becomes true; any other int reads as false.
		this.isHot = (source.readInt() == 1);
		this.isCollected = (source.readInt() == 1);
		this.usefulcount = source.readInt();
		this.uselesscount = source.readInt();
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	public String getContent() {
		return content;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public int getUsefulcount() {
		return usefulcount;
	}

	public int getUselesscount() {
		return uselesscount;
	}

	public boolean isCollected() {
		return isCollected;
	}

	public boolean isHot() {
		return isHot;
	}

	/**
	 * Pairs with isCollected() and writes the isCollected field.
	 */
	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUsefulcount(int usefulcount) {
		this.usefulcount = usefulcount;
	}

	public void setUselesscount(int uselesscount) {
		this.uselesscount = uselesscount;
	}

	/**
	 * Any field added to this method must also be read at the same position in the Parcel
	 * constructor.
	 */
	@Override
	public void writeToParcel(Parcel targetParcel, int flags) {
		targetParcel.writeString(this.id);
		targetParcel.writeString(this.title);
		targetParcel.writeString(this.description);
		targetParcel.writeString(this.content);
		targetParcel.writeString(this.photoUrl);
		targetParcel.writeString(this.url);
		targetParcel.writeString(this.shareUrl);
		targetParcel.writeLong(this.timeStamp);
		// The two flags become 1 or 0 before the two counters are written.
		targetParcel.writeInt(this.isHot ? 1 : 0);
		targetParcel.writeInt(this.isCollected ? 1 : 0);
		targetParcel.writeInt(this.usefulcount);
		targetParcel.writeInt(this.uselesscount);
	}

	/**
	 * createFromParcel delegates to the Parcel constructor, and newArray returns an array whose
	 * slots are all null.
	 */
	public static final Parcelable.Creator CREATOR 
		= new Parcelable.Creator() {

		@Override
		public NewsOrKnowDto createFromParcel(Parcel source) {
			return new NewsOrKnowDto(source);
		}

		@Override
		public NewsOrKnowDto[] newArray(int size) {
			return new NewsOrKnowDto[size];
		}

	};
}
