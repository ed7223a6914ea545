/*
 * Background job that reads the server time through userDao and reports it with an
 * ACTION_GET_SERVER_TIME broadcast to whichever of two activities it was built with. For
 * DoctorTimeSettingActivity the time travels in the serverTime extra. For
 * HeartLetTheYearsCompleteActivity it is stored in that activity's serverTime field before the
 * broadcast, which then carries only the result.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class FetchServerTimeTask implements Runnable
{
  final DoctorTimeSettingActivity activity;
  final HeartLetTheYearsCompleteActivity heartActivity;

  FetchServerTimeTask(DoctorTimeSettingActivity activity)
  {
    this.activity = activity;
    this.heartActivity = null;
  }

  FetchServerTimeTask(HeartLetTheYearsCompleteActivity activity) {
    this.activity = null;
    this.heartActivity = activity;
  }
  
  public void run()
  {
    // Exactly one of the two activity fields is non-null, depending on the constructor used, and a
    // non-null heartActivity selects runForHeart.
    if (heartActivity != null) {
      runForHeart();
      return;
    }
    Intent intent = new Intent("ACTION_GET_SERVER_TIME");
    intent.setComponent(this.activity.getBroadcastComponent());
    try {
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

	void runForHeart() {
		HeartLetTheYearsCompleteActivity activity = heartActivity;
		Intent intent = new Intent("ACTION_GET_SERVER_TIME");
		intent.setComponent(activity.getBroadcastComponent());
		try {
			activity.serverTime = activity.userDao.getServerTime();
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			Logger.println(HeartLetTheYearsCompleteActivity.TAG, "fetchTopPostList", e);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}

		// An interrupted thread sends no broadcast.
		if (!Thread.currentThread().isInterrupted()) {
			activity.sendPrivateBroadcast(intent);
		}
	}
}
