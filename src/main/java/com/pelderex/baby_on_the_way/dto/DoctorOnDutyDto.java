package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable for one on-duty doctor entry. The comment below shows the JSON shape these fields
 * mirror.
 */
public class DoctorOnDutyDto implements Parcelable{
	
	public static final String TAG = DoctorOnDutyDto.class.getSimpleName();
	//"doctorname": "",
    //          "doctorid": "1",
    //          "iconpath": "icon.png",
    //          "replycount": 1000,
    //          "hospitalid": "110",
    //          "hospitalname": "协和",
    //          "position": "主任医生",
    //          "score": 8.8,
    //          "usefulrate": 95,
    //          "starlevel": 5
	private String doctorid;
	private String doctorname;
	private String iconpath;
	private int replycount;
	private String hospitalid;
	private String hospitalname;
	private String position;
	private double score;
	/**
	 * Stored as double although the sample shows 95, so a whole or fractional value both fit.
	 */
	private double usefulrate;
	private int starlevel;
	
	
	/**
	 * @return the doctorid
	 */
	public String getDoctorid() {
		return doctorid;
	}
	/**
	 * @param doctorid the doctorid to set
	 */
	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}
	/**
	 * @return the doctorname
	 */
	public String getDoctorname() {
		return doctorname;
	}
	/**
	 * @param doctorname the doctorname to set
	 */
	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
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
	 * @return the replycount
	 */
	public int getReplycount() {
		return replycount;
	}
	/**
	 * @param replycount the replycount to set
	 */
	public void setReplycount(int replycount) {
		this.replycount = replycount;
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
	 * @return the score
	 */
	public double getScore() {
		return score;
	}
	/**
	 * @param score the score to set
	 */
	public void setScore(double score) {
		this.score = score;
	}
	/**
	 * @return the usefulrate
	 */
	public double getUsefulrate() {
		return usefulrate;
	}
	/**
	 * @param usefulrate the usefulrate to set
	 */
	public void setUsefulrate(double usefulrate) {
		this.usefulrate = usefulrate;
	}
	/**
	 * @return the starlevel
	 */
	public int getStarlevel() {
		return starlevel;
	}
	/**
	 * @param starlevel the starlevel to set
	 */
	public void setStarlevel(int starlevel) {
		this.starlevel = starlevel;
	}
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public DoctorOnDutyDto createFromParcel(Parcel source) {

			return new DoctorOnDutyDto(source);
		}

		@Override
		public DoctorOnDutyDto[] newArray(int size) {
			return new DoctorOnDutyDto[size];
		}
	};

	public DoctorOnDutyDto() {
	}

	/**
	 * The read order differs from the declaration order: six strings, then replycount and
	 * starlevel, then score and usefulrate. It must mirror writeToParcel exactly. Reading a double
	 * where an int was written misaligns every value after it.
	 */
	DoctorOnDutyDto(Parcel in) {
		doctorid = in.readString();
		doctorname = in.readString();
		iconpath = in.readString();
		hospitalid = in.readString();
		hospitalname = in.readString();
		position = in.readString();
		replycount =in.readInt();
		starlevel = in.readInt();
		score = in.readDouble();
		usefulrate = in.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(doctorid);
		dest.writeString(doctorname);
		dest.writeString(iconpath);
		dest.writeString(hospitalid);
		dest.writeString(hospitalname);
		dest.writeString(position);
		dest.writeInt(replycount);
		dest.writeInt(starlevel);
		dest.writeDouble(score);
		dest.writeDouble(usefulrate);
	}
	
}
