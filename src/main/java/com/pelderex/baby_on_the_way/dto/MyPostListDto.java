/*
 * Bundles a MyCircleDto with a list of MyPostDto objects and parcels them. myCircleDto is written
 * first through writeParcelable, then myPostList as a typed list. Reading follows that order,
 * using MyCircleDto's class loader and MyPostDto.CREATOR. The no-argument constructor starts both
 * as empty objects.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyPostListDto implements Parcelable {

    public static final String TAG = MyPostListDto.class.getSimpleName();

    private MyCircleDto myCircleDto;
    private ArrayList myPostList;

    public MyPostListDto() {
        myCircleDto = new MyCircleDto();
        myPostList = new ArrayList();
    }

    MyPostListDto(Parcel parcel) {
        myPostList = new ArrayList();
        myCircleDto = parcel.readParcelable(MyCircleDto.class.getClassLoader());
        // MyPostDto.CREATOR rebuilds each element, so myPostList must contain only MyPostDto
        // objects when it is written.
        parcel.readTypedList(myPostList, MyPostDto.CREATOR);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public MyPostListDto createFromParcel(Parcel parcel) {
            return new MyPostListDto(parcel);
        }

        @Override
        public MyPostListDto[] newArray(int size) {
            return new MyPostListDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public MyCircleDto getMyCircleDto() {
        return myCircleDto;
    }

    public ArrayList getMyPostList() {
        return myPostList;
    }

    public void setMyCircleDto(MyCircleDto myCircleDto) {
        this.myCircleDto = myCircleDto;
    }

    public void setMyPostList(ArrayList myPostList) {
        this.myPostList = myPostList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(myCircleDto, 0);
        parcel.writeTypedList(myPostList);
    }
}
