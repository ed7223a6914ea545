/*
 * Recreates Knowledge objects from a Parcel for Android's Parcelable mechanism: the untyped
 * createFromParcel and newArray overrides forward to typed helpers, which call Knowledge's Parcel
 * constructor or allocate a Knowledge array.
 */
package com.pelderex.baby_on_the_way.sql.table;

import android.os.Parcel;
import android.os.Parcelable;

final class KnowledgeCreator implements Parcelable.Creator {

    public Knowledge createKnowledge(Parcel source) {
        return new Knowledge(source);
    }

    public Knowledge[] newKnowledgeArray(int length) {
        return new Knowledge[length];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createKnowledge(source);
    }

    @Override
    public Object[] newArray(int length) {
        return newKnowledgeArray(length);
    }
}
