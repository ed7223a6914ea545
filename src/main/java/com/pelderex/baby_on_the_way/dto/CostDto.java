/*
 * Parcelable record of one expense: an id, a category from Type, a date held as a long and an
 * amount held as a double.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class CostDto implements Parcelable {

	public static enum Type {// 花费
		CHECK, // 检查费用
		MEDICINE, // 买药费用
		INJECTION, // 注射费用
		IVF, // 试管费
		FREEZE, // 冷冻
		HEALTH, // 保健
		FARE, // 车费
		FOOD, // 餐费
		HOTEL, // 住宿费
		OTHER, // 其他
		NONE
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public CostDto createFromParcel(Parcel source) {
			CostDto dto = new CostDto(source);
			return dto;
		}

		@Override
		public CostDto[] newArray(int size) {
			return new CostDto[size];
		}
	};

	public static final String TAG = CostDto.class.getSimpleName();

	private long date;

	private String id;

	private Type type;

	private double value;

	public CostDto() {
		super();
		// Defaulting to NONE gives writeToParcel a constant name to write for an object whose type
		// was never set.
		this.type = Type.NONE;
	}

	CostDto(Parcel source) {
		super();
		this.id = source.readString();
		// The type crosses the parcel as its constant name and is resolved again by valueOf.
		// Renaming a constant therefore breaks the reading of any parcel written under the old
		// name.
		this.type = Type.valueOf(source.readString());
		this.date = source.readLong();
		this.value = source.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public long getDate() {
		return date;
	}

	public String getId() {
		return id;
	}

	public Type getType() {
		return type;
	}

	public double getValue() {
		return value;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setValue(double value) {
		this.value = value;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		// The order id, type, date, value must match the Parcel constructor, because values are
		// read back purely by position.
		dest.writeString(this.type.name());
		dest.writeLong(this.date);
		dest.writeDouble(this.value);

	}
}
