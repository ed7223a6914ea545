/*
 * Switches the page between two sides on vertical drags without consuming the touches. The first
 * child is hidden after inflation. setIsFront toggles that child's visibility, turns the card at
 * the centre of the date list and then tells the listener. The drag check runs in
 * onInterceptTouchEvent, so it sees moves headed for any child.
 */
package com.pelderex.baby_on_the_way.ui.widget.recyleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.pelderex.baby_on_the_way.R;

/**
 * Main page body with two sides. Front: the cards and the main items; back (pulled down, or the
 * middle card tapped): the calendar (first child) shows and the middle card is turned over.
 */
public class RefreshableView extends LinearLayout {
    private boolean isFront = true;
    private FrontStateListener listener;
    private float downY;
    /**
     * Scaled system slop in pixels; the flip threshold is four times this.
     */
    private final int touchSlop;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            getChildAt(0).setVisibility(View.GONE);
        }
    }

    public boolean isFront() {
        return isFront;
    }

    public void setIsFront(boolean front) {
        // Returning early stops later MOVE events in the same drag from turning the card and
        // calling the listener again.
        if (isFront == front) {
            return;
        }
        isFront = front;
        if (getChildCount() > 0) {
            getChildAt(0).setVisibility(front ? View.GONE : View.VISIBLE);
        }
        MyRecyclerView cards = (MyRecyclerView) findViewById(R.id.recyleview_date);
        if (cards != null) {
            cards.turnCard(cards.getCenterChildPosition(), front);
        }
        if (listener != null) {
            listener.onFrontStateChanged(front);
        }
    }

    public void setViewsChangedListener(FrontStateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // dy is measured from the DOWN point. With a slop of 24 px, pulling down more than 96
            // px shows the back, and pushing up more than 96 px returns to the front.
            if (isFront && dy > touchSlop * 4) {
                setIsFront(false);
            } else if (!isFront && dy < -touchSlop * 4) {
                setIsFront(true);
            }
        }
        // The parent's result is passed through, so the drag is only watched here and children
        // still receive the gesture.
        return super.onInterceptTouchEvent(ev);
    }
}
