/*
 * Dispatches clicks on the calendar screen's buttons. The charge icon opens CostSelectActivity for
 * the current user, and the today label asks the assistant calendar to refresh. Each add-event
 * label calls addEventOfType with its own event type and the selected day, and unknown view ids
 * are ignored.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.EventDto.Type;
import com.pelderex.baby_on_the_way.ui.activity.CostSelectActivity;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class CalendarClickListener implements View.OnClickListener {
    final CalendarFragment fragment;

    CalendarClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // The selected day as epoch milliseconds; it is computed and logged on every click,
        // including the charge and today buttons that never use it.
        long time = this.fragment.clock.toDate().getTime();
        CrashLogger.log("quincy", "localDate=" + this.fragment.clock);
        switch (v.getId()) {
            case R.id.iv_calendar_charge:
                Intent intent = new Intent();
                // Only the user id travels, under the userId extra; the activity gets no date.
                intent.putExtra("userId", AppContext.getInstance().getUserId());
                intent.setClass(this.fragment.getActivity(), CostSelectActivity.class);
                this.fragment.startActivity(intent);
                return;
            // Every add-event case passes the same time, so the new event lands on the day held by
            // the fragment's clock, which CalendarDateSelectListener moves on selection.
            case R.id.tv_add_event_ultrasonic:
                this.fragment.addEventOfType(Type.ULTRASONIC, time);
                return;
            case R.id.tv_add_event_medicine:
                this.fragment.addEventOfType(Type.MEDICINE, time);
                return;
            case R.id.tv_add_event_injection:
                this.fragment.addEventOfType(Type.INJECTION, time);
                return;
            case R.id.tv_add_event_insemination:
                this.fragment.addEventOfType(Type.INSEMINATION, time);
                return;
            case R.id.tv_add_event_ovum:
                this.fragment.addEventOfType(Type.OVUM, time);
                return;
            case R.id.tv_add_event_sperm:
                this.fragment.addEventOfType(Type.SPERM, time);
                return;
            case R.id.tv_add_event_embryo:
                this.fragment.addEventOfType(Type.EMBRYO, time);
                return;
            case R.id.tv_add_event_pregnancy:
                this.fragment.addEventOfType(Type.PREGNANT, time);
                return;
            case R.id.tv_add_event_luteum:
                this.fragment.addEventOfType(Type.LUTEUM, time);
                return;
            case R.id.tv_add_event_other:
                this.fragment.addEventOfType(Type.OTHER, time);
                return;
            case R.id.tv_add_event_blood:
                this.fragment.addEventOfType(Type.BLOOD, time);
                return;
            // Handled by the calendar widget alone; this listener leaves the clock as it is.
            case R.id.tv_calendar_today:
                this.fragment.assistantCalendar.refreshCalendar();
                return;
            default:
                return;
        }
    }
}
