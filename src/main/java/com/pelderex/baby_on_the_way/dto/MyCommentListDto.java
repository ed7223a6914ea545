/*
 * Groups one MyPostDto with a list of MyCommentDto pairs and parcels them together: the post first
 * as a nested Parcelable, then the list as a typed list. Reading follows the same order. The
 * no-argument constructor starts with an empty post and an empty list.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyCommentListDto implements Parcelable {

    public static final String TAG = MyCommentListDto.class.getSimpleName();

    private MyPostDto myPostDto;
    private ArrayList myCommentDtoList;

    public MyCommentListDto() {
        myPostDto = new MyPostDto();
        myCommentDtoList = new ArrayList();
    }

    MyCommentListDto(Parcel parcel) {
        myCommentDtoList = new ArrayList();
        myPostDto = parcel.readParcelable(MyPostDto.class.getClassLoader());
        // readTypedList builds each element with MyCommentDto.CREATOR, so the list must hold only
        // MyCommentDto objects when it is written.
        parcel.readTypedList(myCommentDtoList, MyCommentDto.CREATOR);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public MyCommentListDto createFromParcel(Parcel parcel) {
            return new MyCommentListDto(parcel);
        }

        @Override
        public MyCommentListDto[] newArray(int size) {
            return new MyCommentListDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList getMyCommentDtoList() {
        return myCommentDtoList;
    }

    public MyPostDto getMyPostDto() {
        return myPostDto;
    }

    public void setMyCommentDtoList(ArrayList myCommentDtoList) {
        this.myCommentDtoList = myCommentDtoList;
    }

    public void setMyPostDto(MyPostDto myPostDto) {
        this.myPostDto = myPostDto;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(myPostDto, 0);
        parcel.writeTypedList(myCommentDtoList);
    }
}
