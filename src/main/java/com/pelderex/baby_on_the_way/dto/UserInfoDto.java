/*
 * Carries a user's profile and cycle settings (photo URL, nickname, city, age, hospital, a birth
 * stamp, two day counts and a list of TimeStamp entries) and makes them Parcelable so they can
 * travel in an Android Parcel. writeToParcel flattens the fields in a fixed order, and the private
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The nested
 * TimeStamp type parcels each list entry as a list of strings. A copy constructor and plain
 * getters and setters cover in-memory use.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserInfoDto implements Parcelable {

    /**
     * The simple class name, "UserInfoDto".
     */
    public static final String TAG = UserInfoDto.class.getSimpleName();

    private String photoUrl;            //头像
    private String nickName;        //昵称
    private String cityName;
    private String cityCode;
    private int age;
    private String hospitalName;
    private String hospitalId;
    private String birthdaystamp;
    private int menstrualperiod;        //经期天数
    private int menstrualcycle;         //周期天数
    /**
     * A raw ArrayList, but parceling writes it with writeTypedList and reads it back with
     * TimeStamp.CREATOR, so it must hold only TimeStamp entries to survive a round trip.
     */
    private ArrayList historicalcycleList;    //历史周期


    public UserInfoDto(){}
    /**
     * Copies every field from model, which must not be null. The list is copied by reference, so
     * adding to or removing from the list through either object shows in both.
     */
    public UserInfoDto(UserInfoDto model) {
        photoUrl = model.photoUrl;
        nickName = model.nickName;
        cityName = model.cityName;
        cityCode = model.cityCode;
        age = model.age;
        hospitalName = model.hospitalName;
        hospitalId = model.hospitalId;
        birthdaystamp = model.birthdaystamp;
        menstrualperiod = model.menstrualperiod;
        menstrualcycle = model.menstrualcycle;

        historicalcycleList = model.historicalcycleList;
    }

    /**
     * Reads in exactly the order writeToParcel writes: four strings, an int, three strings, two
     * ints, then the typed list. A field added to one method must go in the same position in the
     * other, or every later value is read into the wrong field.
     */
    private UserInfoDto(Parcel in) {
        photoUrl = in.readString();
        nickName = in.readString();
        cityName = in.readString();
        cityCode = in.readString();
        age = in.readInt();
        hospitalName = in.readString();
        hospitalId = in.readString();
        birthdaystamp = in.readString();
        menstrualperiod = in.readInt();
        menstrualcycle = in.readInt();

        // A fresh list is created because readTypedList fills the list it is given, so the field
        // is a non-null list after unparceling.
        historicalcycleList = new ArrayList();
        in.readTypedList(historicalcycleList, TimeStamp.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoUrl);
        dest.writeString(nickName);
        dest.writeString(cityName);
        dest.writeString(cityCode);
        dest.writeInt(age);
        dest.writeString(hospitalName);
        dest.writeString(hospitalId);
        dest.writeString(birthdaystamp);
        dest.writeInt(menstrualperiod);
        dest.writeInt(menstrualcycle);

        // Each element is written through its own writeToParcel, which is why the elements must be
        // TimeStamp objects.
        dest.writeTypedList(historicalcycleList);
    }

    @Override
    public int describeContents() {
        // Zero means no special contents such as file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable contract needs a public static field named CREATOR; it builds instances
     * through the private Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        public UserInfoDto createFromParcel(Parcel source) {
            return new UserInfoDto(source);
        }

        public UserInfoDto[] newArray(int size) {
            return new UserInfoDto[size];
        }
    };

    public int getAge() {
        return age;
    }

    public String getBirthdaystamp() {
        return birthdaystamp;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public ArrayList getHistoricalcycleList() {
        return historicalcycleList;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getMenstrualcycle() {
        return menstrualcycle;
    }

    public int getMenstrualperiod() {
        return menstrualperiod;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthdaystamp(String birthdaystamp) {
        this.birthdaystamp = birthdaystamp;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setHistoricalcycleList(ArrayList historicalcycleList) {
        this.historicalcycleList = historicalcycleList;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setMenstrualcycle(int menstrualcycle) {
        this.menstrualcycle = menstrualcycle;
    }

    public void setMenstrualperiod(int menstrualperiod) {
        this.menstrualperiod = menstrualperiod;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Joins all fields with commas, ending with the list size, or 0 when the list is null. For
     * example, a list of 3 entries ends the string with ",3". Null strings print as "null".
     */
    public String toString() {
        return String.format("%s,%s,%s,%s,%d,%s,%s,%s,%s,%s,%s",
                photoUrl, nickName, cityName, cityCode,
                age, hospitalName, hospitalId, birthdaystamp,
                menstrualperiod, menstrualcycle,
                historicalcycleList == null ? 0 : historicalcycleList.size());
    }

    /**
     * A Parcelable holder for one list of strings, used as the element type of
     * historicalcycleList.
     */
    public static class TimeStamp implements Parcelable {
        /**
         * Initialized here because field initializers run before the Parcel constructor body, so
         * readStringList has a list to fill.
         */
        private ArrayList timeGroup = new ArrayList();

        public TimeStamp() {}

        protected TimeStamp(Parcel in) {
            in.readStringList(timeGroup);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Every element must be a String, since the list is written and read as a string list.
            dest.writeStringList(timeGroup);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TimeStamp> CREATOR = new Creator<TimeStamp>() {
            @Override
            public TimeStamp createFromParcel(Parcel in) {
                return new TimeStamp(in);
            }

            @Override
            public TimeStamp[] newArray(int size) {
                return new TimeStamp[size];
            }
        };

        public ArrayList getTimeGroup() {
            return timeGroup;
        }

        public void setTimeGroup(ArrayList timeGroup) {
            this.timeGroup = timeGroup;
        }
    }
}
