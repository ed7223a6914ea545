/*
 * Holds one account's profile values and lets them pass between Android components as a
 * Parcelable. The CREATOR rebuilds an instance through the private Parcel constructor, which must
 * read the twelve fields in exactly the order writeToParcel writes them. The copy constructor
 * gives a separate object with the same field values, and toString joins all values with commas.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountDto implements Parcelable{

	/**
	 * Used by the Parcel machinery to rebuild instances; newArray only allocates an array of nulls
	 * for typed array reads.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public AccountDto createFromParcel(Parcel source) {
			AccountDto dto = new AccountDto(source);
			return dto;
		}

		@Override
		public AccountDto[] newArray(int size) {
			return new AccountDto[size];
		}
	};

	public static final String TAG = AccountDto.class.getSimpleName();

	private String birthdaystamp;

	private int age;

	private String cityname;

	private String hospitalname;

	private String iconpath;

	private String id;

	private String loginname;

	private int menstrualcycle;

	private int menstrualperiod;

	private String nickname;

	private int section;

	private String updatetimestamp;

	public AccountDto() {
		super();
	}

	/**
	 * Reads strings and ints by position, so this sequence must mirror writeToParcel step for
	 * step. Swapping two reads of the same kind would silently put one value into the other field,
	 * and mixing up a string read with an int read would misalign every field after it.
	 */
	private AccountDto(Parcel source) {
		super();
		this.birthdaystamp = source.readString();
		this.age = source.readInt();
		this.cityname = source.readString();
		this.hospitalname = source.readString();
		this.iconpath = source.readString();
		this.id = source.readString();
		this.loginname = source.readString();
		this.menstrualcycle = source.readInt();
		this.menstrualperiod = source.readInt();
		this.nickname = source.readString();
		this.section = source.readInt();
		this.updatetimestamp = source.readString();
	}

	/**
	 * Copies field by field. Strings are immutable, so sharing their references is enough for
	 * either object to be changed later through setters without affecting the other. Passing null
	 * throws NullPointerException on the first field access.
	 */
	public AccountDto(AccountDto dto) {
		super();
		this.birthdaystamp = dto.birthdaystamp;
		this.age = dto.age;
		this.cityname = dto.cityname;
		this.hospitalname = dto.hospitalname;
		this.iconpath = dto.iconpath;
		this.id = dto.id;
		this.loginname = dto.loginname;
		this.menstrualcycle = dto.menstrualcycle;
		this.menstrualperiod = dto.menstrualperiod;
		this.nickname = dto.nickname;
		this.section = dto.section;
		this.updatetimestamp = dto.updatetimestamp;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getAge() {
		return age;
	}

	public String getBirthdaystamp() {
		return birthdaystamp;
	}

	public String getCityname() {
		return cityname;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public String getIconpath() {
		return iconpath;
	}

	public String getId() {
		return id;
	}

	public String getLoginname() {
		return loginname;
	}

	public int getMenstrualcycle() {
		return menstrualcycle;
	}

	public int getMenstrualperiod() {
		return menstrualperiod;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSection() {
		return section;
	}

	public String getUpdatetimestamp() {
		return updatetimestamp;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setBirthdaystamp(String birthdaystamp) {
		this.birthdaystamp = birthdaystamp;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}

	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public void setMenstrualcycle(int menstrualcycle) {
		this.menstrualcycle = menstrualcycle;
	}

	public void setMenstrualperiod(int menstrualperiod) {
		this.menstrualperiod = menstrualperiod;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public void setUpdatetimestamp(String updatetimestamp) {
		this.updatetimestamp = updatetimestamp;
	}

	@Override
	public String toString() {
		return String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s", birthdaystamp, age, cityname, hospitalname, iconpath, id, loginname, menstrualcycle,
				menstrualperiod, nickname, section, updatetimestamp);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.birthdaystamp);
		dest.writeInt(this.age);
		dest.writeString(this.cityname);
		dest.writeString(this.hospitalname);
		dest.writeString(this.iconpath);
		dest.writeString(this.id);
		dest.writeString(this.loginname);
		dest.writeInt(this.menstrualcycle);
		dest.writeInt(this.menstrualperiod);
		dest.writeString(this.nickname);
		dest.writeInt(this.section);
		dest.writeString(this.updatetimestamp);
	}

}
