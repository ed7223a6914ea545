/*
 * Applies the date chosen in the popup picker to the fragment's calendar and shows it in the date
 * field as year-month-day.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import java.util.Calendar;

class DatePickerConfirmListener implements View.OnClickListener {

        final AddMoodFragment fragment;

        DatePickerConfirmListener(AddMoodFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.datePopup.dismiss();

            fragment.calendar.set(Calendar.YEAR, fragment.datePicker.getYear());
            // The picker month is treated as 1-based, so one is subtracted for Calendar's 0-based
            // months: picker month 3 becomes Calendar.MONTH 2.
            fragment.calendar.set(Calendar.MONTH, fragment.datePicker.getMonth() - 1);
            fragment.calendar.set(Calendar.DATE, fragment.datePicker.getDay());

            // One is added back for display, and month and day are zero-padded: Calendar.MONTH 2
            // with day 5 prints as "03" and "05".
            fragment.dateText.setText(String.format("%d-%02d-%02d",
                    fragment.calendar.get(Calendar.YEAR),
                    fragment.calendar.get(Calendar.MONTH) + 1,
                    fragment.calendar.get(Calendar.DATE)));
        }
    }
