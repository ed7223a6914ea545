/*
 * Background job that asks userDao to create a cycle from the activity's user info and user id,
 * then reports to CycleAdjustActivity with an ACTION_NEW_CYCLE broadcast.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.pelderex.baby_on_the_way.exception.ApiException;

import shu.dong.shu.plugin.utils.Logger;

class NewCycleTask implements Runnable
{
  final CycleAdjustActivity activity;

  NewCycleTask(CycleAdjustActivity activity)
  {
    this.activity = activity;
  }
  

  public void run()
  {
    Intent intent = new Intent("ACTION_NEW_CYCLE");
    intent.setComponent(this.activity.getBroadcastComponent());
    try {
      // The first argument is always true here; userInfo must be loaded before this runs, since
      // any exception from this call is reported as code 1.
      this.activity.userDao.createCycle(true, this.activity.userInfo.getBirthdaystamp(), this.activity.userInfo.getMenstrualcycle(), this.activity.userId);
      

      intent.putExtra("RESULT_CODE", 0);
    }
    catch (ApiException apiex) {
      Logger.println(CycleAdjustActivity.TAG, "newCycle", apiex);
      intent.putExtra("RESULT_CODE", apiex.getErrorCode());
      intent.putExtra("MSG", apiex.getMessage());
    } catch (Exception ex) {
      Logger.println(CycleAdjustActivity.TAG, "newCycle", ex);
      intent.putExtra("RESULT_CODE", 1);
      intent.putExtra("MSG", ex.getMessage());
    }
    

    if (!Thread.currentThread().isInterrupted()) {
      this.activity.sendPrivateBroadcast(intent);
    }
  }
}
