/*
 * Applies the time from the activity's time picker once its dialog is confirmed, with requestCode
 * choosing the target. Code 10011 rewrites the hour and minute of the event's start date and
 * updates the hour label. Code 10013 joins the picker time with the date held in activity.calendar
 * and stores it as the insemination time, updating its row text.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import org.joda.time.DateTime;

import java.util.Calendar;

class TimePickerConfirmListener implements View.OnClickListener {
	final AddEventActivity activity;
	final int requestCode;

	TimePickerConfirmListener(AddEventActivity addEventActivity, int requestCode) {
        this.activity = addEventActivity;
        this.requestCode = requestCode;
    }

	@Override
	public void onClick(View v) {
		// The dialog is closed and its field cleared first; the picker itself stays reachable
		// through activity.timePicker.
		activity.timeSelectDialog.dismiss();
		activity.timeSelectDialog = null;
		// Keeps the start date's day and zeroes seconds and milliseconds. Example: picker at 9:05
		// gives 09:05:00.000 on that day and the label "09:05".
		if (requestCode == 10011) {
			activity.calendar.setTimeInMillis(activity.event.getStartDate());
			activity.calendar.set(Calendar.HOUR_OF_DAY, activity.timePicker.getHour());
			activity.calendar.set(Calendar.MINUTE, activity.timePicker.getMinute());
			activity.calendar.set(Calendar.SECOND, 0);
			activity.calendar.set(Calendar.MILLISECOND, 0);
			activity.event.setStartDate(activity.calendar.getTimeInMillis());
			activity.hourText.setText(String.format("%02d:%02d", activity.calendar.get(Calendar.HOUR_OF_DAY), activity.calendar.get(Calendar.MINUTE)));
		} else {
			// Calendar.MONTH counts from 0 while Joda months count from 1, hence the +1; seconds
			// and millis become 0 in the default time zone.
			DateTime dateTime = new DateTime(
					activity.calendar.get(Calendar.YEAR),
					activity.calendar.get(Calendar.MONTH) + 1,
					activity.calendar.get(Calendar.DATE),
					activity.timePicker.getHour(),
					activity.timePicker.getMinute()
			);
			long selectedDate = dateTime.toDate().getTime();
			switch (requestCode) {
				case 10013:
					activity.event.getEventBean().setInseminationTime(selectedDate);
					activity.inseminationTimeRow.durationText.setText(com.pelderex.baby_on_the_way.util.DateUtils2.format(selectedDate, "HH:mm"));
					break;
			}
		}
	}
}
