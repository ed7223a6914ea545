/*
 * Background job that builds a CycleDto from CycleAdjustActivity's state, saves it through
 * userDao, and reports an ACTION_SAVE_CYCLE broadcast carrying RESULT_CODE, plus MSG on failure.
 * The start date comes from the start date text and the counts from the NUMBER entries of
 * cycleItems. The pendingNewCycle flag decides whether the cycle is also closed with an end
 * timestamp.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.CycleDto;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.util.DateUtils2;

import java.util.Date;
import java.util.Map;

import shu.dong.shu.plugin.utils.Logger;

class SaveCycleTask implements Runnable
{
  final CycleAdjustActivity activity;

  SaveCycleTask(CycleAdjustActivity activity)
  {
    this.activity = activity;
  }
  

  public void run()
  {
    Intent intent = new Intent("ACTION_SAVE_CYCLE");
    intent.setComponent(this.activity.getBroadcastComponent());
    try {
      // Timestamps are sent as epoch milliseconds written as strings, taken from getTime() of the
      // parsed start date.
      Date startDate = DateUtils2.parse(this.activity.startDateText.getText().toString());
      
      CycleDto dto = new CycleDto();
      dto.setId(this.activity.cycleId);
      dto.setUserid(this.activity.getUserName());
      dto.setStarttimestamp(String.valueOf(startDate.getTime()));
      // cycleItems must hold at least eight maps: positions 0 to 5 fill S1 to S6, positions 6 and
      // 7 fill S8 and S9, and no S7 is set. With fewer items get throws, and the failure is
      // reported as code 1.
      dto.setS1((String)((Map)this.activity.cycleItems.get(0)).get("NUMBER"));
      dto.setS2((String)((Map)this.activity.cycleItems.get(1)).get("NUMBER"));
      dto.setS3((String)((Map)this.activity.cycleItems.get(2)).get("NUMBER"));
      dto.setS4((String)((Map)this.activity.cycleItems.get(3)).get("NUMBER"));
      dto.setS5((String)((Map)this.activity.cycleItems.get(4)).get("NUMBER"));
      dto.setS6((String)((Map)this.activity.cycleItems.get(5)).get("NUMBER"));
      dto.setS8((String)((Map)this.activity.cycleItems.get(6)).get("NUMBER"));
      dto.setS9((String)((Map)this.activity.cycleItems.get(7)).get("NUMBER"));
      if (this.activity.pendingNewCycle) {
        // The end timestamp is the moment this task runs, not a date taken from the form.
        dto.setEndtimestamp(String.valueOf(new Date().getTime()));
      }
      this.activity.userDao.saveCycle(dto);
      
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
    

    if (!Thread.currentThread().isInterrupted()) {
      this.activity.sendPrivateBroadcast(intent);
    }
  }
}
