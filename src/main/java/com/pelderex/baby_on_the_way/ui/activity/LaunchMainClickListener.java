/*
 * Opens MainActivity through an explicit intent built from the activity's context field, then
 * finishes the current activity, so Back from the main screen doesn't return here.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;
import android.view.View;

class LaunchMainClickListener implements View.OnClickListener {

    final LifeBecauseMeetBeautifulActivity activity;

    LaunchMainClickListener(LifeBecauseMeetBeautifulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.context, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
