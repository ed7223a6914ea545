/*
 * Validates the date chosen in the record-cycle picker and, when it lies within the allowed
 * window, closes the dialog and writes the date to the birthday text. The window runs from 100
 * years before the activity's year, month and day up to that date.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class RecordCycleDateConfirmListener implements View.OnClickListener {

    final RecordCycleActivity activity;

    RecordCycleDateConfirmListener(RecordCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // The picker's month is reduced by one for Calendar below, so it is 1-based here;
            // parsing accepts unpadded parts such as month 3.
            long select = new SimpleDateFormat("yyyy-MM-dd").parse(activity.datePicker.getYear()
                    + "-" + activity.datePicker.getMonth() + "-" + activity.datePicker.getDay()).getTime();
            long max = new SimpleDateFormat("yyyy-MM-dd").parse(activity.year + "-" + activity.month
                    + "-" + activity.day).getTime();
            long min = new SimpleDateFormat("yyyy-MM-dd").parse(activity.year - 100 + "-" + activity.month
                    + "-" + activity.day).getTime();
            CrashLogger.log(RecordCycleActivity.TAG, "select = " + activity.datePicker.getYear() + " " +
                    activity.datePicker.getMonth() + " " + activity.datePicker.getDay());
            // An out-of-range date only shows a toast and keeps the dialog open for another try.
            if (select < min || select > max) {
                CommonUtils.showToast(activity.context, R.string.toast_time_out_of_date);
            } else {
                activity.dateDialog.dismiss();
                activity.calendar.set(Calendar.YEAR, activity.datePicker.getYear());
                activity.calendar.set(Calendar.MONTH, activity.datePicker.getMonth() - 1);
                activity.calendar.set(Calendar.DATE, activity.datePicker.getDay());
                // Written unpadded as year-month-day: picker month 3 becomes Calendar.MONTH 2 and
                // is shown as 3 again; this dash form is what the save task later splits.
                activity.birthDayText.setText(activity.calendar.get(Calendar.YEAR) + "-" +
                        (activity.calendar.get(Calendar.MONTH) + 1) + "-" +
                        activity.calendar.get(Calendar.DATE));
            }
        } catch (ParseException e) {
            // A parse failure is only printed; the dialog and text stay as they were.
            e.printStackTrace();
        }
    }
}
