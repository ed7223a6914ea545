/*
 * Shows an image fitted and centred in the view, then multiplied by a zoom factor around the
 * view's centre. Every change to the drawable, the size or the zoom rebuilds the whole matrix from
 * scratch, so zooms never compound.
 */
package com.pelderex.baby_on_the_way.ui.widget.view_pictures;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片：以居中适配屏幕为1倍，zoomTo按中心缩放
 */
public class MyImageView extends ImageView {
	private float scale = 1f;

	public MyImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public float getScale() {
		return scale;
	}

	/**
	 * These bounds are only reported; zoomTo itself accepts any factor.
	 */
	public float getMiniZoom() {
		return 1f;
	}

	public float getMaxZoom() {
		return 3f;
	}

	public void zoomTo(float scale) {
		this.scale = scale;
		applyMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		scale = 1f;
		applyMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyMatrix();
	}

	private void applyMatrix() {
		Drawable d = getDrawable();
		// Before layout or without an image there is nothing to fit; onSizeChanged runs this again
		// once the size is known.
		if (d == null || getWidth() == 0 || getHeight() == 0) return;
		Matrix matrix = new Matrix();
		// Example: a 1000x500 image in a 500x500 view fits at 0.5 as 500x250, centred. zoomTo(2)
		// then gives 1000x500 around the centre, overflowing left and right.
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		setImageMatrix(matrix);
	}
}
