/*
 * Saves the user's menstrual data from the record-cycle form fields and reports the outcome as a
 * private broadcast with action TASK_SAVE_MENSTRUAL. RESULT_CODE is 0 on success, the
 * ApiException's error code for API failures, or 1 for any other exception, with MSG carrying the
 * message on failure.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.exception.ApiException;

import shu.dong.shu.plugin.utils.Logger;

import org.joda.time.LocalDate;

class MenstrualSaveTask implements Runnable {

    final RecordCycleActivity activity;

    MenstrualSaveTask(RecordCycleActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Intent intent = new Intent("TASK_SAVE_MENSTRUAL");
        intent.setComponent(activity.getBroadcastComponent());
        try {
            // Cycle choice is binary: 0 when the rb_less_22 button is checked, 1 for any other
            // checked id, including -1 when none is checked.
            int menstrualCycle = activity.menstrualCycleGroup.getCheckedRadioButtonId()
                    == R.id.rb_less_22 ?
                    0 :
                    1;
            // Expects year-month-day text and sends the date to saveMenstrual as the decimal
            // string of its local-midnight epoch milliseconds; missing or non-numeric parts throw
            // and land in the generic catch with code 1.
            String[] split = activity.birthDayText.getText().toString().split("-");
            LocalDate localDate = new LocalDate(Integer.parseInt(split[0]), Integer.parseInt(split[1]),
                    Integer.parseInt(split[2]));
            activity.userDao.saveMenstrual(activity.isNewUser,
                    new StringBuilder().append(localDate.toDate().getTime()).toString(), menstrualCycle,
                    Integer.parseInt(activity.periodDaysText.getText().toString()));
            intent.putExtra("RESULT_CODE", 0);
        } catch (ApiException e) {
            Logger.println(RecordCycleActivity.TAG, "save menstrual", e);
            intent.putExtra("RESULT_CODE", e.getErrorCode());
            intent.putExtra("MSG", e.getMessage());
        } catch (Exception e) {
            Logger.println(RecordCycleActivity.TAG, "save menstrual", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // An interrupted thread sends nothing, so the activity gets no result.
        if (!Thread.currentThread().isInterrupted())
            activity.sendPrivateBroadcast(intent);
    }
}
