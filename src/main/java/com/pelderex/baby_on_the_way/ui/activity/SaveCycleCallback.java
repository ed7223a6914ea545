/*
 * Cancel listener for the save-cycle dialog; cancelling calls shutdown with ACTION_SAVE_CYCLE, the
 * action that SaveCycleTask broadcasts.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.DialogInterface;

class SaveCycleCallback implements DialogInterface.OnCancelListener
{
  final CycleAdjustActivity activity;

  SaveCycleCallback(CycleAdjustActivity activity)
  {
    this.activity = activity;
  }
  
  public void onCancel(DialogInterface dialog)
  {
    this.activity.shutdown("ACTION_SAVE_CYCLE");
  }
}
