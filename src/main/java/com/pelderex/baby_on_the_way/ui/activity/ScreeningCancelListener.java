/*
 * Cancelling the screening progress dialog shuts down the activity's TASK_SCREEN task, reached
 * through the click listener that created this one.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.DialogInterface;

class ScreeningCancelListener implements DialogInterface.OnCancelListener {

    final ScreeningClickListener owner;

    ScreeningCancelListener(ScreeningClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.activity.shutdown("TASK_SCREEN");
    }
}
