/*
 * A LinearLayout type for one week's row, adding only the two standard constructors and no
 * behaviour of its own.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 一周的一行（R.layout.week_layout），7个 MyDayView
 */
public class WeekView extends LinearLayout {
	public WeekView(Context context) {
		super(context);
	}

	public WeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
