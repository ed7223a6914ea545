/*
 * Cancel listener for the server-time dialog; cancelling calls DoctorTimeSettingActivity.shutdown
 * with the task name TASK_GET_SERVER_TIME.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.DialogInterface;

class ServerTimeDialogCallback implements DialogInterface.OnCancelListener
{
  final DoctorTimeSettingActivity activity;

  ServerTimeDialogCallback(DoctorTimeSettingActivity activity)
  {
    this.activity = activity;
  }
  
  public void onCancel(DialogInterface dialog)
  {
    this.activity.shutdown("TASK_GET_SERVER_TIME");
  }
}
