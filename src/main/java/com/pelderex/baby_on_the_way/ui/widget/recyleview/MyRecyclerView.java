package com.pelderex.baby_on_the_way.ui.widget.recyleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The row of date cards: finds and centres the middle card, turns it over and reports when a
 * scroll has settled.
 */
public class MyRecyclerView extends RecyclerView {
    private OnViewFrontOrBackChangedListener frontOrBackChangedListener;
    private ViewLoadFinishedListener viewLoadFinishedListener;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnViewFrontOrBackChangedListener(OnViewFrontOrBackChangedListener listener) {
        frontOrBackChangedListener = listener;
    }

    public void setViewLoadFinishedListener(ViewLoadFinishedListener listener) {
        viewLoadFinishedListener = listener;
    }

    /**
     * Adapter position of the card nearest the middle of the row, or NO_POSITION when none is laid out.
     */
    public int getCenterChildPosition() {
        int center = getWidth() / 2;
        int position = NO_POSITION;
        int distance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int d = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            if (d < distance) {
                distance = d;
                position = getChildAdapterPosition(child);
            }
        }
        return position;
    }

    public void scrollToCenter(View view, int position) {
        scrollBy((view.getLeft() + view.getRight()) / 2 - getWidth() / 2, 0);
    }

    /**
     * Turns the card at position over and reports its new side.
     */
    public void turnCard(int position, boolean isFront) {
        if (position != NO_POSITION && frontOrBackChangedListener != null) {
            frontOrBackChangedListener.onViewFrontOrBackChanged(position, isFront);
        }
    }

    /**
     * After a jump (which puts position at the left edge) moves the card at position to the middle.
     */
    public void clearAdded(int position) {
        View child = getLayoutManager().findViewByPosition(position);
        int width = child != null ? child.getWidth() : 0;
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, (getWidth() - width) / 2);
    }

    /**
     * Once a scroll settled: every card but the middle one shows its front again.
     */
    public void clearAll() {
        RecyleAdapter adapter = (RecyleAdapter) getAdapter();
        int center = getCenterChildPosition();
        for (int i = 0; i < getChildCount(); i++) {
            int position = getChildAdapterPosition(getChildAt(i));
            if (position != center && position != NO_POSITION && !adapter.isFront(position)) {
                turnCard(position, true);
            }
        }
    }

    /**
     * Re-binds the cards from position on (the cycle changed) and centres that card.
     */
    public void removeFrom(int position) {
        getAdapter().notifyItemRangeChanged(position, getAdapter().getItemCount() - position);
        clearAdded(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && viewLoadFinishedListener != null) {
            viewLoadFinishedListener.onViewLoadFinished();
        }
    }
}
