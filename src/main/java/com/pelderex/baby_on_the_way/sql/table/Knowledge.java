/*
 * Holds one question-and-answer record made of title, content, logo and section strings, and
 * parcels it: writeToParcel writes the four strings in that order, and the Parcel constructor
 * reads them back in the same order.
 */
package com.pelderex.baby_on_the_way.sql.table;

import android.os.Parcel;
import android.os.Parcelable;

//知识库问答（know.db的knowledge表）
public class Knowledge implements Parcelable {

    /**
     * This is a raw Parcelable.Creator, so what it returns reaches callers untyped and needs a
     * cast to Knowledge.
     */
    public static final Parcelable.Creator CREATOR = new KnowledgeCreator();

    private String title;
    private String content;
    private String logo;
    private String section;

    public Knowledge() {
    }

    /**
     * Package-private and bound to the write order; changing the read order without changing
     * writeToParcel swaps field values.
     */
    Knowledge(Parcel source) {
        title = source.readString();
        content = source.readString();
        logo = source.readString();
        section = source.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(logo);
        dest.writeString(section);
    }
}
