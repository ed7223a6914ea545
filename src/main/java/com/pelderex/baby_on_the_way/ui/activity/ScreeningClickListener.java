/*
 * Starts the screen task, then shows a progress dialog labelled with the screening string;
 * cancelling that dialog shuts the task down through ScreeningCancelListener.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import com.pelderex.baby_on_the_way.R;

class ScreeningClickListener implements View.OnClickListener {

    final LifeBecauseMeetBeautifulActivity activity;

    ScreeningClickListener(LifeBecauseMeetBeautifulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.runScreenTask();
        activity.showProgressDialog(activity.getString(R.string.screening),
                new ScreeningCancelListener(this));
    }
}
