/*
 * Click listener that opens the activity's date dialog for code 10018, seeded with the stored
 * check date or, if none is stored, with the activity's calendar.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import org.joda.time.DateTime;

import java.util.Calendar;

class CheckDateListener implements View.OnClickListener {
    final AddEventActivity addEventActivity;

    CheckDateListener(AddEventActivity activity) {
        addEventActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // A check date of zero or less counts as unset. Calendar.MONTH is zero-based, so one is
        // added to match Joda's one-based month; for example, March is 2 in Calendar and is passed
        // as 3.
        if (addEventActivity.event.getEventBean().getCheckDate() <= 0L) {
            addEventActivity.showDateDialog(10018,
                    addEventActivity.calendar.get(Calendar.YEAR),
                    addEventActivity.calendar.get(Calendar.MONTH) + 1,
                    addEventActivity.calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // The stored epoch milliseconds are split into year, month and day in the default time
            // zone.
            DateTime dt = new DateTime(addEventActivity.event.getEventBean().getCheckDate());
            addEventActivity.showDateDialog(10018,
                    dt.getYear(), dt.getMonthOfYear(), dt.getDayOfMonth());
        }
    }
}
