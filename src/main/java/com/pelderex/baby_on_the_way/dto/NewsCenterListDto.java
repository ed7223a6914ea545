/*
 * Parcelable page of results: a page number plus a list of HospitalDto objects. writeToParcel
 * writes the page int and then the list as a typed list. The Parcel constructor reads both back in
 * that order, using HospitalDto.CREATOR to rebuild each element.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewsCenterListDto implements Parcelable  {

	public static final String TAG = NewsCenterListDto.class.getSimpleName();
	private int page;
	/**
	 * Starts empty so readTypedList can fill it; it is a raw list, but writeTypedList and
	 * readTypedList expect Parcelable elements, and HospitalDto instances are what the reader
	 * rebuilds.
	 */
	private ArrayList centerList = new ArrayList();
	
	
	public NewsCenterListDto() {}
	
	NewsCenterListDto(Parcel source) {
		this.page = source.readInt();
		// Each element is reconstructed with HospitalDto.CREATOR, so only HospitalDto instances
		// written here come back intact.
		source.readTypedList(centerList, HospitalDto.CREATOR);
	}
	
	@Override
	public int describeContents() {return 0;}

	public ArrayList getCenterList() {return centerList;}

	public int getPage() {return page;}

	public void setCenterList(ArrayList centerList) {
		this.centerList = centerList;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public void writeToParcel(Parcel targetParcel, int flags) {
		targetParcel.writeInt(this.page);
		// Writes the list size and then each element's own writeToParcel output, which
		// readTypedList consumes.
		targetParcel.writeTypedList(this.centerList);
	}

	/**
	 * createFromParcel delegates to the Parcel constructor, and newArray returns an array whose
	 * slots are all null.
	 */
	public static final Parcelable.Creator CREATOR 
		= new Parcelable.Creator() {

			@Override
			public NewsCenterListDto createFromParcel(Parcel source) {
				return new NewsCenterListDto(source);
			}

			@Override
			public NewsCenterListDto[] newArray(int size) {
				return new NewsCenterListDto[size];
			}
		};
}
