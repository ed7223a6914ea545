package com.pelderex.baby_on_the_way.ui.widget.recyleview;

/**
 * The card at position turned to its front or back side.
 */
public interface OnViewFrontOrBackChangedListener {
    void onViewFrontOrBackChanged(int position, boolean isFront);
}
