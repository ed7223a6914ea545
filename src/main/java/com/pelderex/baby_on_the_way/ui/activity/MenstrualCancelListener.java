/*
 * When its dialog is cancelled, asks the activity to shut down work under TASK_SAVE_MENSTRUAL, the
 * same action name the menstrual save task broadcasts with.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.DialogInterface;

class MenstrualCancelListener implements DialogInterface.OnCancelListener {

    final RecordCycleActivity activity;

    MenstrualCancelListener(RecordCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.shutdown("TASK_SAVE_MENSTRUAL");
    }

}
