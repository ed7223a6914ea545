/*
 * Click listener that opens the time dialog for code 10013, seeded with the stored insemination
 * time or with the activity calendar's current hour and minute.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import org.joda.time.DateTime;

import java.util.Calendar;

class InseminationDateListener implements View.OnClickListener {
    final AddEventActivity addEventActivity;

    InseminationDateListener(AddEventActivity activity) {
        addEventActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Zero or less means no time is stored. HOUR_OF_DAY gives the 0 to 23 hour, matching
        // Joda's getHourOfDay in the other branch.
        if (addEventActivity.event.getEventBean().getInseminationTime() <= 0L) {
            addEventActivity.showTimeDialog(10013,
                    addEventActivity.calendar.get(Calendar.HOUR_OF_DAY),
                    addEventActivity.calendar.get(Calendar.MINUTE));
        } else {
            // Only the hour and minute of the stored timestamp reach the dialog; the date part is
            // dropped.
            DateTime dt = new DateTime(addEventActivity.event.getEventBean().getInseminationTime());
            addEventActivity.showTimeDialog(10013, dt.getHourOfDay(), dt.getMinuteOfHour());
        }
    }
}
