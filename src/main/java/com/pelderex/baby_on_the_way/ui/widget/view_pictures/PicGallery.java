/*
 * A Gallery that lets an optional gesture detector see every touch before the normal paging.
 */
package com.pelderex.baby_on_the_way.ui.widget.view_pictures;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 大图浏览的Gallery：触摸事件先交给手势识别（双击缩放），再按Gallery翻页
 */
public class PicGallery extends Gallery {
	private GestureDetector detector;

	public PicGallery(Context context) {
		super(context);
	}

	public PicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDetector(GestureDetector detector) {
		this.detector = detector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (detector != null) {
			// The detector's return value is ignored, so each event also reaches the gallery's own
			// scrolling.
			detector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
