/*
 * Confirm button of the logout dialog: dismisses it, clears the activity's dialog field, and only
 * then calls logout.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class SettingDialogConfirmListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingDialogConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.logoutDialog.dismiss();
        activity.logoutDialog = null;
        activity.logout();
    }

}
