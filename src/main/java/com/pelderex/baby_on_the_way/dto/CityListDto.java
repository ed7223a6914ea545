/*
 * Groups one province's name and code with its list of RegionDto cities as a Parcelable, so the
 * whole group can be passed between Android components. writeToParcel writes the name, then the
 * code, then the typed list, and the Parcel constructor reads them back in that same order.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CityListDto implements Parcelable {

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public CityListDto createFromParcel(Parcel source) {
			return new CityListDto(source);
		}

		@Override
		public CityListDto[] newArray(int size) {
			return new CityListDto[size];
		}
	};

	public static final String TAG = CityListDto.class.getSimpleName();

	/**
	 * Starts as an empty list so the Parcel constructor can fill it in place. setCityList replaces
	 * the reference rather than copying the list.
	 */
	private ArrayList<RegionDto> cityList = new ArrayList();

	private String provinceName;

	private String provinceCode;

	public CityListDto() {
	}

	CityListDto(Parcel source) {
		provinceName = source.readString();
		provinceCode = source.readString();
		// readTypedList fills cityList in place, using RegionDto.CREATOR to rebuild each element
		// written by writeTypedList.
		source.readTypedList(cityList, RegionDto.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public ArrayList<RegionDto> getCityList() {
		return cityList;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setCityList(ArrayList<RegionDto> cityList) {
		this.cityList = cityList;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.provinceName);
		dest.writeString(this.provinceCode);
		dest.writeTypedList(this.cityList);
	}

}
