/*
 * Opens the transplant-date picker (request code 10014) on the stored embryo transplant date when
 * one is set, otherwise on the activity's own calendar.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;
import java.util.Calendar;

/**
 * 移植时间：已设置时打开那一天，否则今天
 */
class TransplantDateClickListener implements View.OnClickListener {
    final AddEventActivity activity;


    TransplantDateClickListener(AddEventActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        Calendar calendar = activity.calendar;
        // A date of 0 or less counts as unset; for a set date a fresh Calendar is filled, so the
        // activity's shared calendar is not moved.
        if (activity.event.getEventBean().getTransplantEmbryoDate() > 0L) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(activity.event.getEventBean().getTransplantEmbryoDate());
        }
        // Calendar months are 0-based, so adding 1 gives the dialog 1 to 12.
        activity.showDateDialog(10014, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }
}
