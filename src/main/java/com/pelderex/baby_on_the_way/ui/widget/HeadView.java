/*
 * A square image view that shows bitmaps cropped to a circle. The side comes from the tighter of
 * the two measure specs. The width is stored in AppPrefs under "HEAD_VIEW_WIDTH", and the stored
 * value only ever shrinks.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelderex.baby_on_the_way.util.AppPrefs;
import com.pelderex.baby_on_the_way.util.ImageUtil;

public class HeadView extends ImageView {
    private static final String TAG = HeadView.class.getSimpleName()+"";
    private int headWidth;

    public HeadView(Context context) {
        super(context);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the width spec when the height is unspecified, or when the width is specified and
        // not larger than the height; otherwise it uses the height spec. Width 200 and height 300,
        // both EXACTLY, give 200x200.
        int size = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                || (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED
                && View.MeasureSpec.getSize(widthMeasureSpec) <= View.MeasureSpec.getSize(heightMeasureSpec))
                ? widthMeasureSpec : heightMeasureSpec;
        headWidth = View.MeasureSpec.getSize(size);
        super.onMeasure(size, size);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Before measurement the stored width is used. If that is also 0, the bitmap is ignored
        // and nothing is set.
        if(headWidth == 0){
            headWidth = AppPrefs.getInt(getContext(), "HEAD_VIEW_WIDTH");
        }
        if(headWidth > 0) {
            if(AppPrefs.getInt(getContext(), "HEAD_VIEW_WIDTH")>0) {
                // Taking the minimum means a larger measurement never raises the stored width.
                headWidth = Math.min(AppPrefs.getInt(getContext(), "HEAD_VIEW_WIDTH"), headWidth);
            }
            AppPrefs.putInt(getContext(), "HEAD_VIEW_WIDTH", headWidth);
            // A radius of half the width makes the circle fill the square view.
            super.setImageBitmap(ImageUtil.circleCrop(bm, headWidth/2));
        }
    }
}
