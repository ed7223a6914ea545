package com.pelderex.baby_on_the_way.ui.widget.recyleview;

/**
 * The card list stopped scrolling and its cards are laid out.
 */
public interface ViewLoadFinishedListener {
    void onViewLoadFinished();
}
