/*
 * Opens the menstruation start date dialog (id 10012), seeded with the saved start time if one
 * exists and otherwise with the activity's calendar.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import java.util.Calendar;

import org.joda.time.DateTime;

class AddEventMenstruationClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	AddEventMenstruationClickListener(AddEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A start time of zero or below counts as unset, so the dialog opens on the activity
		// calendar's date. Calendar months are 0-based, so 1 is added to match the 1-based month
		// from Joda's getMonthOfYear.
		if (activity.event.getEventBean().getMenstruationStartTime() <= 0L) {
			activity.showDateDialog(10012, activity.calendar.get(Calendar.YEAR),
					activity.calendar.get(Calendar.MONTH) + 1, activity.calendar.get(Calendar.DAY_OF_MONTH));
		} else {
			// A stored epoch-millisecond value is read back as a Joda DateTime in the default
			// zone, so the dialog opens on the saved day.
			DateTime dt = new DateTime(activity.event.getEventBean().getMenstruationStartTime());
			activity.showDateDialog(10012, dt.getYear(),
					dt.getMonthOfYear(), dt.getDayOfMonth());
		}
	}
}
