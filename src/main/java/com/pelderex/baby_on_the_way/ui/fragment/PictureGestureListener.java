/*
 * Handles taps on the picture gallery. A double tap zooms the selected image fully in or fully
 * out, and single taps are consumed.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.widget.view_pictures.MyImageView;

class PictureGestureListener extends GestureDetector.SimpleOnGestureListener{
    final PictureViewFragment fragment;

    PictureGestureListener(PictureViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Returning true consumes the single tap with no other effect.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        View view = fragment.picGallery.getSelectedView();
        // If the selected view is not a MyImageView, the tap is still consumed but nothing is
        // zoomed.
        if (view instanceof MyImageView) {
            MyImageView imageView = (MyImageView) view;
            // toggle between minimum and maximum zoom
            if (imageView.getScale() > imageView.getMiniZoom()) {
                imageView.zoomTo(imageView.getMiniZoom());
            } else {
                imageView.zoomTo(imageView.getMaxZoom());
            }
        }
        return true;
    }
}
