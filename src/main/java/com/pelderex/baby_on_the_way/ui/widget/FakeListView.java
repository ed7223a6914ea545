/*
 * A ListView that measures to the full height of its rows and never intercepts touch events, so
 * its children receive them.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class FakeListView extends ListView {
    public FakeListView(Context context) {
        super(context);
    }

    public FakeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1073741823 is 2^30-1, the largest size a MeasureSpec holds. With AT_MOST, ListView
        // measures every row instead of limiting its height.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST));
    }
}
