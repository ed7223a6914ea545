/*
 * Shows an image whose height is 0.8 of its width and scales bitmaps to that size. The last
 * measured width is saved in AppPrefs under "width", so a bitmap set before the first measure can
 * still be scaled.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelderex.baby_on_the_way.util.AppPrefs;

public class EqualImageView extends ImageView {

    private int imageWidth;

    public EqualImageView(Context context) {
        super(context);
    }

    public EqualImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        imageWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height spec reuses the width's mode: a width of 500 gives a height of 400.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (imageWidth * 0.8f), View.MeasureSpec.getMode(widthMeasureSpec)));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Until measured, the saved width is used; if none is saved either, the bitmap is shown
        // unscaled.
        if(imageWidth == 0){
            imageWidth = AppPrefs.getInt(getContext(), "width");
        }
        if(imageWidth > 0) {
            bm = Bitmap.createScaledBitmap(bm, imageWidth, (int)(imageWidth * 0.8f), false);
            AppPrefs.putInt(getContext(), "width", imageWidth);
        }
        super.setImageBitmap(bm);
    }
}
