/*
 * Checks the date chosen in the activity's datePickerView and, when it is allowed, copies it into
 * the activity's calendar and refreshes the date text. The clicked view's tag selects the rule.
 * Birth dates must lie between 100 years ago and today, start dates between today and 100 years
 * ahead, and any other tag accepts the date unchecked. An out-of-range pick shows a toast and
 * leaves the dialog open.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class DateConfirmClickListener implements View.OnClickListener {
    final CalculateFlowDiagramActivity activity;

    DateConfirmClickListener(CalculateFlowDiagramActivity activity) {
        this.activity = activity;
    }

    /**
     * set Calendar Date
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getTag() == Integer.valueOf(activity.birthDateTag)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The picker month is one-based, so the text is parsed as is by yyyy-MM-dd; year
                // 2020, month 3, day 7 becomes 2020-3-7, which the parser accepts with single
                // digits.
                Date maxdate = dateFormat.parse(activity.datePickerView.getYear() + "-"
                        + activity.datePickerView.getMonth() + "-" + activity.datePickerView.getDay());
                // max is the picked date in epoch milliseconds, compared with today (max2) and the
                // same calendar day 100 years back (min).
                long max = maxdate.getTime();
                Date maxdate1 = dateFormat.parse(activity.currentYear + "-" + activity.currentMonth + "-"
                        + activity.currentDay);
                long max2 = maxdate1.getTime();
                Date mindate = dateFormat.parse((activity.currentYear - 100) + "-" + activity.currentMonth + "-"
                        + activity.currentDay);
                long min = mindate.getTime();
                CrashLogger.log(CalculateFlowDiagramActivity.TAG,
                        "select = " + activity.datePickerView.getYear() + " " + activity.datePickerView.getMonth() + " "
                                + activity.datePickerView.getDay());
                // Both bounds are inclusive: picking exactly today or exactly 100 years ago
                // passes, since all three dates parse to local midnight.
                if (max < min || max > max2) {
                    CommonUtils.showToast(activity.context, R.string.toast_time_out_of_date);
                } else {
                    // The dialog closes only after the range check passes, so an invalid pick can
                    // be corrected in place.
                    activity.dateDialog.dismiss();
                    activity.calendar.set(Calendar.YEAR, activity.datePickerView.getYear());
                    // Calendar.MONTH is zero-based while the picker month is one-based, hence the
                    // minus one; picker month 3 becomes Calendar.MARCH, which is 2.
                    activity.calendar.set(Calendar.MONTH, activity.datePickerView.getMonth() - 1);
                    activity.calendar.set(Calendar.DAY_OF_MONTH, activity.datePickerView.getDay());
                    activity.updateDateText(v);
                }
            } else if (v.getTag() == Integer.valueOf(activity.startDateTag)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date maxdate = dateFormat.parse(activity.datePickerView.getYear() + "-"
                        + activity.datePickerView.getMonth() + "-" + activity.datePickerView.getDay());
                long max = maxdate.getTime();
                Date maxdate1 = dateFormat.parse((activity.currentYear + 100) + "-" + activity.currentMonth
                        + "-" + activity.currentDay);
                long max2 = maxdate1.getTime();
                Date mindate = dateFormat.parse(activity.currentYear + "-" + activity.currentMonth + "-"
                        + activity.currentDay);
                long min = mindate.getTime();
                CrashLogger.log(CalculateFlowDiagramActivity.TAG,
                        "select = " + activity.datePickerView.getYear() + " " + activity.datePickerView.getMonth() + " "
                                + activity.datePickerView.getDay());
                if (max < min || max > max2) {
                    CommonUtils.showToast(activity.context, R.string.toast_time_out_of_date);
                } else {
                    activity.dateDialog.dismiss();
                    activity.calendar.set(Calendar.YEAR, activity.datePickerView.getYear());
                    activity.calendar.set(Calendar.MONTH, activity.datePickerView.getMonth() - 1);
                    activity.calendar.set(Calendar.DAY_OF_MONTH, activity.datePickerView.getDay());
                    activity.updateDateText(v);
                }
            } else {
                // Any other tag skips validation and applies the pick at once.
                activity.dateDialog.dismiss();
                activity.calendar.set(Calendar.YEAR, activity.datePickerView.getYear());
                activity.calendar.set(Calendar.MONTH, activity.datePickerView.getMonth() - 1);
                activity.calendar.set(Calendar.DAY_OF_MONTH, activity.datePickerView.getDay());
                activity.updateDateText(v);
            }
        } catch (ParseException e) {
            // A parse failure happens before any dismiss or calendar change, so it is only
            // printed; the dialog stays open and the calendar keeps its old date.
            e.printStackTrace();
        }
    }
}
