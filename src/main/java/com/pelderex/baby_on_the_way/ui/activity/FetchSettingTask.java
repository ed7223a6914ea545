/*
 * Background job that loads the current user's doctor online settings through doctorDataDao. It
 * sends them in a sync broadcast addressed to DoctorCalendarFragment, under the
 * DoctorOnlineDto.TAG extra with RESULT_CODE 0, or with code 1 and MSG on failure.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.DoctorOnlineDto;
import com.pelderex.baby_on_the_way.ui.fragment.DoctorCalendarFragment;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class FetchSettingTask implements Runnable
{
  final DoctorTimeSettingActivity activity;

  FetchSettingTask(DoctorTimeSettingActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    Intent intent = new Intent("com.pelderex.baby.action_sync_doctor_online_list");
    intent.setClass(this.activity, DoctorCalendarFragment.class);
    try
    {
      // The result is cast to ArrayList, so the DAO must return one; otherwise the cast throws and
      // the failure is reported as code 1.
      ArrayList<DoctorOnlineDto> list = (ArrayList)this.activity.doctorDataDao.fetchDoctorOnlineSettings(this.activity.userDao.getUserId(), (String)null);
      intent.putExtra(DoctorOnlineDto.TAG, list);
      
      intent.putExtra("RESULT_CODE", 0);
    } catch (Exception ex) {
      Logger.println("devlog", "fetchDoctorOnlineSetting", ex);
      intent.putExtra("RESULT_CODE", 1);
      intent.putExtra("MSG", ex.getMessage());
    }
    

    if (!Thread.currentThread().isInterrupted()) {
      this.activity.sendPrivateBroadcast(intent);
    }
  }
}
