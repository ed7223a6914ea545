package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class FetchServerTimeTask implements Runnable
{
  final DoctorTimeSettingActivity activity;

  FetchServerTimeTask(DoctorTimeSettingActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    Intent intent = new Intent("ACTION_GET_SERVER_TIME");
    intent.setComponent(this.activity.getBroadcastComponent());
    try {
      // Unlike ServerTimeTask, this task carries the time in the serverTime extra.
      intent.putExtra("serverTime", this.activity.userDao.getServerTime());
      
      intent.putExtra("RESULT_CODE", 0);
    } catch (Exception ex) {
      Logger.println("devlog", "getServerTime", ex);
      intent.putExtra("RESULT_CODE", 1);
      intent.putExtra("MSG", ex.getMessage());
    }
    

    if (!Thread.currentThread().isInterrupted()) {
      this.activity.sendPrivateBroadcast(intent);
    }
  }
}
