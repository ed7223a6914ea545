/*
 * Cancel path for the logout dialog: dismisses it and clears the activity's reference without
 * logging out.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class SettingDialogDismissListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingDialogDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.logoutDialog.dismiss();
        activity.logoutDialog = null;
    }

}
