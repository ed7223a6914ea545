package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable for a duty list. It carries header strings plus a list of DoctorOnDutyDto entries.
 */
public class DoctorOnDutyListDto implements Parcelable{
	
	public static final String TAG = DoctorOnDutyListDto.class.getSimpleName();

	private String id;		
	private String title;		
	private String begindatestamp;		
	private String createdby;	
	private String updatedby;	
	/**
	 * Initialised at the field so the Parcel constructor can fill this list in place with
	 * readTypedList. A null here would fail at that call.
	 */
	private ArrayList doctorOnDutyList = new ArrayList();	
	
	

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the begindatestamp
	 */
	public String getBegindatestamp() {
		return begindatestamp;
	}

	/**
	 * @param begindatestamp the begindatestamp to set
	 */
	public void setBegindatestamp(String begindatestamp) {
		this.begindatestamp = begindatestamp;
	}

	/**
	 * @return the createdby
	 */
	public String getCreatedby() {
		return createdby;
	}

	/**
	 * @param createdby the createdby to set
	 */
	public void setCreatedby(String createdby) {
		this.createdby = createdby;
	}

	/**
	 * @return the updatedby
	 */
	public String getUpdatedby() {
		return updatedby;
	}

	/**
	 * @param updatedby the updatedby to set
	 */
	public void setUpdatedby(String updatedby) {
		this.updatedby = updatedby;
	}

	/**
	 * @return the doctorOnDutyList
	 */
	public ArrayList getDoctorOnDutyList() {
		return doctorOnDutyList;
	}

	/**
	 * @param doctorOnDutyList the doctorOnDutyList to set
	 */
	public void setDoctorOnDutyList(ArrayList doctorOnDutyList) {
		this.doctorOnDutyList = doctorOnDutyList;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public DoctorOnDutyListDto createFromParcel(Parcel source) {

			return new DoctorOnDutyListDto(source);
		}

		@Override
		public DoctorOnDutyListDto[] newArray(int size) {
			return new DoctorOnDutyListDto[size];
		}
	};

	public DoctorOnDutyListDto() {
	}

	/**
	 * The five strings are read in write order, and the typed list comes last to match
	 * writeTypedList.
	 */
	DoctorOnDutyListDto(Parcel in) {
		id = in.readString();
		title = in.readString();	
		begindatestamp = in.readString();	
		createdby = in.readString();	
		updatedby = in.readString();	
		// Elements are rebuilt with DoctorOnDutyDto.CREATOR, so the list must hold only
		// DoctorOnDutyDto objects when it is written.
		in.readTypedList(doctorOnDutyList, DoctorOnDutyDto.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(begindatestamp);
		dest.writeString(createdby);
		dest.writeString(updatedby);
		dest.writeTypedList(doctorOnDutyList);
	}
	
}
