/*
 * Parcelable type with no fields of its own; describeContents reports 0.
 */
package com.pelderex.baby_on_the_way.sql.table;

import android.os.Parcel;
import android.os.Parcelable;

//收藏
public class Favor implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
