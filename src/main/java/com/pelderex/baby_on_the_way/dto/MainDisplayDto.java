/*
 * Parcelable holder for six int counters and a list of MyCircleDto entries. writeToParcel and the
 * Parcel constructor must handle the ints, then the list, in the same order. CREATOR calls that
 * constructor to rebuild an instance from a Parcel.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MainDisplayDto implements Parcelable {
    /**
     * Android reads this static field to unparcel instances; it is assigned in the static block
     * below.
     */
    public static final Creator CREATOR;
    public static final String TAG;

    static {
        TAG = MainDisplayDto.class.getSimpleName();
        CREATOR = new CreatorImpl();
    }

    private int costNum;

    private int eventNum;
    /**
     * Elements must be MyCircleDto, since they are written with writeTypedList and read back with
     * MyCircleDto.CREATOR.
     */
    private ArrayList circleList;

    private int msgNum;

    private int newsNum;
    private int todayCount;
    private int totalCount;

    public MainDisplayDto() {
        this.circleList = new ArrayList();
    }

    /**
     * Reads eventNum, costNum, newsNum, msgNum, todayCount, totalCount, then the list. This order
     * must stay identical to writeToParcel, or values land in the wrong fields.
     */
    MainDisplayDto(Parcel src) {
        this.circleList = new ArrayList();
        this.eventNum = src.readInt();
        this.costNum = src.readInt();
        this.newsNum = src.readInt();
        this.msgNum = src.readInt();
        this.todayCount = src.readInt();
        this.totalCount = src.readInt();
        src.readTypedList(this.circleList, MyCircleDto.CREATOR);
    }

    public void copy(MainDisplayDto d) {
        this.eventNum = d.eventNum;
        this.costNum = d.costNum;
        this.newsNum = d.newsNum;
        this.msgNum = d.msgNum;
        this.todayCount = d.todayCount;
        this.totalCount = d.totalCount;
        // The list reference is shared, not copied, so later changes through either object show in
        // both.
        this.circleList = d.circleList;
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written.
        return 0;
    }

    public ArrayList getCircleList() {
        return this.circleList;
    }

    public int getCostNum() {
        return this.costNum;
    }

    public int getEventNum() {
        return this.eventNum;
    }

    public int getMsgNum() {
        return this.msgNum;
    }

    public int getNewsNum() {
        return this.newsNum;
    }

    public int getTodayCount() {
        return this.todayCount;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setCircleList(ArrayList circleList) {
        this.circleList = circleList;
    }

    public void setCostNum(int costNum) {
        this.costNum = costNum;
    }

    public void setEventNum(int eventNum) {
        this.eventNum = eventNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public void setNewsNum(int newsNum) {
        this.newsNum = newsNum;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.eventNum);
        parcel.writeInt(this.costNum);
        parcel.writeInt(this.newsNum);
        parcel.writeInt(this.msgNum);
        parcel.writeInt(this.todayCount);
        parcel.writeInt(this.totalCount);
        // The list is written last, matching the readTypedList call at the end of the Parcel
        // constructor.
        parcel.writeTypedList(this.circleList);
    }

    private static class CreatorImpl implements Creator {
        private CreatorImpl() {
        }

        @Override
        public MainDisplayDto createFromParcel(Parcel source) {
            return new MainDisplayDto(source);
        }

        @Override
        public MainDisplayDto[] newArray(int size) {
            return new MainDisplayDto[size];
        }
    }
}
