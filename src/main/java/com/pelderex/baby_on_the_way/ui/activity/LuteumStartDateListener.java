/*
 * Click listener that opens the date dialog for code 10016, seeded with the stored luteum start
 * date or, if unset, with the activity's calendar date.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import org.joda.time.DateTime;

import java.util.Calendar;

class LuteumStartDateListener implements View.OnClickListener {
    final AddEventActivity addEventActivity;

    LuteumStartDateListener(AddEventActivity activity) {
        addEventActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // A value of zero or less counts as unset. One is added to the zero-based Calendar.MONTH
        // so both branches pass a one-based month; for example, December is 11 and is passed as
        // 12.
        if (addEventActivity.event.getEventBean().getLuteumStartTime() <= 0L) {
            addEventActivity.showDateDialog(10016,
                    addEventActivity.calendar.get(Calendar.YEAR),
                    addEventActivity.calendar.get(Calendar.MONTH) + 1,
                    addEventActivity.calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // The stored milliseconds are converted to fields in the default time zone.
            DateTime dt = new DateTime(addEventActivity.event.getEventBean().getLuteumStartTime());
            addEventActivity.showDateDialog(10016,
                    dt.getYear(), dt.getMonthOfYear(), dt.getDayOfMonth());
        }
    }
}
