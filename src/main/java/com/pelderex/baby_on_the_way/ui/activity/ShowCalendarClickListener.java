/*
 * Opens the activity's date picker on the date currently held in its calendar.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.util.Calendar;

class ShowCalendarClickListener implements View.OnClickListener{
	final HeartLetTheYearsCompleteActivity activity;
	ShowCalendarClickListener(HeartLetTheYearsCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CrashLogger.log("mira", "日历显示");
		// Calendar.MONTH is 0-based, so 1 is added to give the picker a 1-based month.
		// Calendar.DATE is the same field as DAY_OF_MONTH.
		activity.showDatePickerDialog(activity.calendar.get(Calendar.YEAR),
				activity.calendar.get(Calendar.MONTH) + 1,
				activity.calendar.get(Calendar.DATE));
	}
}
