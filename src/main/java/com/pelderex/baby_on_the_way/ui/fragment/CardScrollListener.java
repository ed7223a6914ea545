/*
 * Keeps MainPageFragment's current position and date in step with the card list. On each
 * scroll-state change it stores the centred card's position and passes that card's date to
 * onDateChanged.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v7.widget.RecyclerView;

import org.joda.time.LocalDate;

class CardScrollListener extends RecyclerView.OnScrollListener {
    final MainPageFragment fragment;

    CardScrollListener(MainPageFragment mainPageFragment) {
        this.fragment = mainPageFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // This runs on every state change, including drag start and settle, so one gesture can
        // call onDateChanged several times.
        fragment.currentPosition = fragment.recyclerView.getCenterChildPosition();

        LocalDate date = fragment.adapter.getDate(fragment.currentPosition);
        fragment.onDateChanged(date);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
