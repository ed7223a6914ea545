/*
 * Back-button handler for DoctorTimeSettingActivity: while editing, it stores AppContext's
 * available times as the doctor online list, leaves edit mode and broadcasts a sync action
 * addressed to DoctorCalendarFragment; otherwise it finishes the activity.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.ui.fragment.DoctorCalendarFragment;

class BackClickListener implements View.OnClickListener
{
  final DoctorTimeSettingActivity activity;

  BackClickListener(DoctorTimeSettingActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    if (this.activity.isEditing) {
      AppContext.getInstance().setDoctorOnlineList(AppContext.getInstance().getAvailableTimes());

      this.activity.setEditMode(false);
      
      // The online list is written to AppContext before this broadcast, so it is already stored
      // when the broadcast is sent.
      Intent intent = new Intent(this.activity, DoctorCalendarFragment.class);
      intent.setAction("com.pelderex.baby.action_sync_doctor_online_setting_list");
      this.activity.sendPrivateBroadcast(intent);
    } else {
      this.activity.finish();
    }
  }
}
