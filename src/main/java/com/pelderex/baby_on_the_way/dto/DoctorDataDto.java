package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrier for doctor details. All nine fields are strings and travel in declaration
 * order.
 */
public class DoctorDataDto implements Parcelable{
	
	public static final String TAG = DoctorDataDto.class.getSimpleName();

	private String id;		
	private String name;		
	private String loginname;		
	private String nickname;		
	private String iconpath;		
	private String position;		
	private String hospitalid;		
	private String hospitalname;		
	private String summary;	
	
	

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
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the loginname
	 */
	public String getLoginname() {
		return loginname;
	}
	/**
	 * @param loginname the loginname to set
	 */
	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}
	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}
	/**
	 * @param nickname the nickname to set
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	/**
	 * @return the iconpath
	 */
	public String getIconpath() {
		return iconpath;
	}
	/**
	 * @param iconpath the iconpath to set
	 */
	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}
	/**
	 * @return the position
	 */
	public String getPosition() {
		return position;
	}
	/**
	 * @param position the position to set
	 */
	public void setPosition(String position) {
		this.position = position;
	}
	/**
	 * @return the hospitalid
	 */
	public String getHospitalid() {
		return hospitalid;
	}
	/**
	 * @param hospitalid the hospitalid to set
	 */
	public void setHospitalid(String hospitalid) {
		this.hospitalid = hospitalid;
	}
	/**
	 * @return the hospitalname
	 */
	public String getHospitalname() {
		return hospitalname;
	}
	/**
	 * @param hospitalname the hospitalname to set
	 */
	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}
	/**
	 * @return the summary
	 */
	public String getSummary() {
		return summary;
	}
	/**
	 * @param summary the summary to set
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}
	/**
	 * The raw Creator is unchecked, but createFromParcel always builds a DoctorDataDto through the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public DoctorDataDto createFromParcel(Parcel source) {

			return new DoctorDataDto(source);
		}

		@Override
		public DoctorDataDto[] newArray(int size) {
			return new DoctorDataDto[size];
		}
	};

	public DoctorDataDto() {
	}

	/**
	 * A Parcel holds no field names. The order of these reads must match the writes in
	 * writeToParcel exactly, or every later field shifts into the wrong member. readString and
	 * writeString carry null, so unset fields stay null.
	 */
	DoctorDataDto(Parcel in) {
		id = in.readString();
		name = in.readString();	
		loginname = in.readString();	
		nickname = in.readString();	
		iconpath = in.readString();	
		position = in.readString();	
		hospitalid = in.readString();	
		hospitalname = in.readString();	
		summary = in.readString();	
	}

	/**
	 * No file descriptors are written, so this is 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(loginname);
		dest.writeString(nickname);
		dest.writeString(iconpath);
		dest.writeString(position);
		dest.writeString(hospitalid);
		dest.writeString(hospitalname);
		dest.writeString(summary);


	}
	
}
