/*
 * Attaches itself as the image's touch listener and turns pinch gestures into a scale matrix.
 * scale tracks the total zoom and stays between 1 and 3. update returns the view to fit-centre at
 * scale 1.
 */
package com.pelderex.baby_on_the_way.ui.widget.photoview;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch zoom for an ImageView: the picture is fitted into the view, then scaled between 1x and 3x.
 */
public class PhotoViewAttacher extends ScaleGestureDetector.SimpleOnScaleGestureListener implements View.OnTouchListener {
    private final ImageView imageView;
    private final ScaleGestureDetector detector;
    private final Matrix matrix = new Matrix();
    private float scale = 1f;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        detector = new ScaleGestureDetector(imageView.getContext(), this);
        imageView.setOnTouchListener(this);
    }

    /** Fits the current picture into the view again, at scale 1. */
    public void update() {
        scale = 1f;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onScale(ScaleGestureDetector d) {
        float next = Math.max(1f, Math.min(3f, scale * d.getScaleFactor()));
        // The first pinch after a fit copies the fitted image matrix before switching to MATRIX,
        // so zooming starts from where the picture already sits.
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        // Only the ratio to the current scale is applied. Example: scale 2.5 and factor 1.4 clamp
        // to 3, so the matrix scales by 1.2 about the focus point.
        matrix.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
        scale = next;
        imageView.setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
