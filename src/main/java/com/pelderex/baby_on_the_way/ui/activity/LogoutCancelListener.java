/*
 * Cancel button of CustomerSettingActivity's logout dialog: it dismisses the dialog and clears the
 * activity's reference to it, without logging out.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class LogoutCancelListener implements View.OnClickListener
{
  final CustomerSettingActivity activity;

  LogoutCancelListener(CustomerSettingActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    this.activity.logoutDialog.dismiss();
    this.activity.logoutDialog = null;
  }
}
