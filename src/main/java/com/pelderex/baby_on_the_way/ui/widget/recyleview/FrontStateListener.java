package com.pelderex.baby_on_the_way.ui.widget.recyleview;

/**
 * RefreshableView turned to its front or back side.
 */
public interface FrontStateListener {
    void onFrontStateChanged(boolean isFront);
}
