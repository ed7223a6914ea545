/*
 * Checks the birthday picked in the fragment's date picker against a window of one hundred years
 * that ends at the fragment's stored year, month and day. A date inside the window is copied into
 * the fragment's calendar and onDateConfirm is called; a date outside it raises only a toast.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class BirthdayConfirmClickListener implements View.OnClickListener {
    final PersonSettingFragment fragment;

    BirthdayConfirmClickListener(PersonSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        long selectTime = 0;
        try {
            selectTime = new SimpleDateFormat("yyyy-MM-dd").parse(fragment.datePicker.getYear() + "-" + fragment.datePicker.getMonth() + "-" + fragment.datePicker.
                    getDay()).getTime();
            // Both bounds are inclusive. If the stored date is Y-M-D, picking (Y-100)-M-D or Y-M-D
            // itself is accepted.
            long minSelectTime = new SimpleDateFormat("yyyy-MM-dd").parse((fragment.year - 100) + "-" + fragment.month + "-" + fragment.day).getTime();
            long curTime = new SimpleDateFormat("yyyy-MM-dd").parse(fragment.year + "-" + fragment.month + "-" + fragment.day).getTime();
            if (curTime < selectTime || selectTime < minSelectTime) {
                Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.toast_time_out_of_date), Toast.LENGTH_LONG).show();
            } else {
                fragment.dateDialog.dismiss();
                fragment.calendar.set(Calendar.YEAR, fragment.datePicker.getYear());
                // The picker month is 1-based, matching the "MM" parse, so one is subtracted for
                // Calendar's 0-based MONTH.
                fragment.calendar.set(Calendar.MONTH, fragment.datePicker.getMonth() - 1);
                fragment.calendar.set(Calendar.DAY_OF_MONTH, fragment.datePicker.getDay());
                fragment.onDateConfirm(v);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
