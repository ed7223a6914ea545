/*
 * A Parcelable holder for the size limit and the thumbnail flag, which BitmapLoader stores in a
 * tag's bundle and reads back on its decode thread. Width, height and flag are written and read in
 * the same order, with the flag stored as 1 or 0.
 */
package shu.dong.shu.plugin.graphics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bitmap参数
 **/
public class BitmapParams implements Parcelable {
    /**最大宽度*/
    private int maxWidth;
    /**最大高度*/
    private int maxHeight;
    /**是否作为略缩图*/
    private boolean asThumb;

    /**
     * 创建一个 BitmapParams
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @param asThumb 是否为略缩图
     */
    public BitmapParams(int maxWidth, int maxHeight, boolean asThumb) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.asThumb = asThumb;
    }

    BitmapParams(Parcel src) {
        maxWidth = src.readInt();
        maxHeight = src.readInt();
        // Reads must follow the order in writeToParcel exactly. Any value other than 1 reads as
        // false.
        asThumb = src.readInt() == 1 ? true : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 最大高度
     * @return int
     */
    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * 最大宽度
     * @return int
     */
    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * 是否作为略缩图
     * @return boolean
     */
    public boolean isAsThumb() {
        return asThumb;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxWidth);
        dest.writeInt(maxHeight);
        dest.writeInt(asThumb ? 1 : 0);
    }

    /**
     * A Parcelable must expose this public static CREATOR field so a Bundle can rebuild it with
     * getParcelable.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public BitmapParams createFromParcel(Parcel source) {
            return new BitmapParams(source);
        }

        @Override
        public BitmapParams[] newArray(int size) {
            return new BitmapParams[size];
        }
    };
}
