package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import org.a.a.b_2;

import java.util.Calendar;

class LuteumStartDateListener implements View.OnClickListener {
    final AddEventActivity addEventActivity;

    LuteumStartDateListener(AddEventActivity activity) {
        addEventActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // A time of zero or less means no start date is stored, so the dialog falls back to the
        // calendar's date.
        if (addEventActivity.event.getEventBean().getLuteumStartTime() <= 0L) {
            addEventActivity.showDateDialog(10016,
                    addEventActivity.calendar.get(Calendar.YEAR),
                    addEventActivity.calendar.get(Calendar.MONTH) + 1,
                    addEventActivity.calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            b_2 dt = new b_2(addEventActivity.event.getEventBean().getLuteumStartTime());
            addEventActivity.showDateDialog(10016,
                    dt.f(), dt.h(), dt.i());
        }
    }
}
