/*
 * Confirm button of the logout dialog: it dismisses the dialog and clears the activity's reference
 * to it, and only then calls CustomerSettingActivity.logout().
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class LogoutConfirmListener implements View.OnClickListener
{
  final CustomerSettingActivity activity;

  LogoutConfirmListener(CustomerSettingActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    this.activity.logoutDialog.dismiss();
    this.activity.logoutDialog = null;
    this.activity.logout();
  }
}
