/*
 * Parcelable holder for the input of a new post: creator id, circle id, title, content and a list
 * of photo strings. writeToParcel writes the four strings followed by the list, and the
 * package-private Parcel constructor reads them back in that order. CREATOR rebuilds instances
 * from a Parcel through that constructor.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewPostDto implements Parcelable {

	public static final String TAG = NewPostDto.class.getSimpleName();
	private String createrId;
	private String circleId;
	private String title;
	private String content;
	/**
	 * Starts empty so readStringList has a list to fill; writeStringList expects String elements,
	 * so only strings should be added.
	 */
	private ArrayList photoList = new ArrayList();
	
	
	public NewPostDto() {}
	
	/**
	 * Must stay in step with writeToParcel: four strings, then the photo list.
	 */
	NewPostDto(Parcel source) {
		this.createrId = source.readString();
		this.circleId = source.readString();
		this.title = source.readString();
		this.content = source.readString();
		source.readStringList(photoList);
	}

	public int describeContents() {
		return 0;
	}

	public String getCircleId() {
		return circleId;
	}

	public String getContent() {
		return content;
	}

	public String getCreaterId() {
		return createrId;
	}

	public ArrayList getPhotoList() {
		return photoList;
	}

	public String getTitle() {
		return title;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreaterId(String createrId) {
		this.createrId = createrId;
	}

	public void setPhotoList(ArrayList photoList) {
		this.photoList = photoList;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * If this sequence changes, the Parcel constructor must change with it or fields will be
	 * misassigned.
	 */
	public void writeToParcel(Parcel targetParcel, int flags) {
		targetParcel.writeString(this.createrId);
		targetParcel.writeString(this.circleId);
		targetParcel.writeString(this.title);
		targetParcel.writeString(this.content);
		targetParcel.writeStringList(this.photoList);
	}

	/**
	 * createFromParcel delegates to the Parcel constructor, and newArray returns an array whose
	 * slots are all null.
	 */
	public static final Parcelable.Creator CREATOR 
			= new Parcelable.Creator() {

		@Override
		public NewPostDto createFromParcel(Parcel source) {
			return new NewPostDto(source);
		}

		@Override
		public NewPostDto[] newArray(int size) {
			return new NewPostDto[size];
		}
	};
}
