/*
 * Toggles DoctorTimeSettingActivity's edit mode, and when this click leaves edit mode it also
 * saves the doctor online setting.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class RightClickListener implements View.OnClickListener
{
  final DoctorTimeSettingActivity activity;

  RightClickListener(DoctorTimeSettingActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    this.activity.setEditMode(!this.activity.isEditing);
    // isEditing is read after setEditMode, so the save runs only on the switch out of editing.
    if (!this.activity.isEditing) {
      this.activity.saveDoctorOnlineSetting();
    }
  }
}
