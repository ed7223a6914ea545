/*
 * Background job that stores the server time from userDao in DoctorTabActivity's serverTime field,
 * then broadcasts ACTION_GET_SERVER_TIME with RESULT_CODE 0, or code 1 plus MSG on failure.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

class ServerTimeTask implements Runnable
{
  final DoctorTabActivity activity;

  ServerTimeTask(DoctorTabActivity activity)
  {
    this.activity = activity;
  }
  

  public void run()
  {
    Intent intent = new Intent("ACTION_GET_SERVER_TIME");
    intent.setComponent(this.activity.getBroadcastComponent());
    try
    {
      // The field is set before the broadcast is sent, and if the call throws it keeps its
      // previous value.
      this.activity.serverTime = this.activity.userDao.getServerTime();
      
      intent.putExtra("RESULT_CODE", 0);
    } catch (Exception ex) {
      intent.putExtra("RESULT_CODE", 1);
      intent.putExtra("MSG", ex.getMessage());
    }
    

    if (!Thread.currentThread().isInterrupted()) {
      this.activity.sendPrivateBroadcast(intent);
    }
  }
}
