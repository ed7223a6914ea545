/*
 * Opens the new post screen when a user id is present; otherwise starts LoginModuleActivity for a
 * result under REQUEST_CODE_POST, so the login outcome comes back to the activity with that code.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;
import android.view.View;

class NewPostClickListener implements View.OnClickListener {
    final BearAndRearBetterChildrenActivity activity;

    NewPostClickListener(BearAndRearBetterChildrenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.getUserId() == null) {
            Intent intent = new Intent(activity, LoginModuleActivity.class);
            activity.startActivityForResult(intent, BearAndRearBetterChildrenActivity.REQUEST_CODE_POST);
        } else {
            activity.launch(NewBbsPostActivity.class);
        }
    }
}
