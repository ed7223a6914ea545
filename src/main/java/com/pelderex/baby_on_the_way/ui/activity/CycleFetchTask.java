/*
 * Background job that asks userDao to fetch the cycle and reports the outcome to
 * CycleAdjustActivity as an ACTION_GET_CYCLE broadcast carrying RESULT_CODE, plus MSG on failure.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.pelderex.baby_on_the_way.exception.ApiException;

import shu.dong.shu.plugin.utils.Logger;

class CycleFetchTask implements Runnable
{
  final CycleAdjustActivity activity;

  CycleFetchTask(CycleAdjustActivity activity)
  {
    this.activity = activity;
  }
  

  public void run()
  {
    Intent intent = new Intent("ACTION_GET_CYCLE");
    intent.setComponent(this.activity.getBroadcastComponent());
    try
    {
      this.activity.userDao.fetchCycle();
      


      intent.putExtra("RESULT_CODE", 0);
    }
    catch (ApiException apiex) {
      Logger.println(CycleAdjustActivity.TAG, "getAccount", apiex);
      intent.putExtra("RESULT_CODE", apiex.getErrorCode());
      intent.putExtra("MSG", apiex.getMessage());
    } catch (Exception ex) {
      Logger.println(CycleAdjustActivity.TAG, "getAccount", ex);
      intent.putExtra("RESULT_CODE", 1);
      intent.putExtra("MSG", ex.getMessage());
    }
    

    // No broadcast is sent once the running thread has been interrupted, so a cancelled fetch
    // reports nothing.
    if (!Thread.currentThread().isInterrupted()) {
      this.activity.sendPrivateBroadcast(intent);
    }
  }
}
