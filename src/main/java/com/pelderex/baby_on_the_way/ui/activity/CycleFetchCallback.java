/*
 * Cancel listener for the cycle-fetch dialog; cancelling calls shutdown with ACTION_GET_CYCLE, the
 * same action name that CycleFetchTask broadcasts.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.DialogInterface;

class CycleFetchCallback implements DialogInterface.OnCancelListener
{
  final CycleAdjustActivity activity;

  CycleFetchCallback(CycleAdjustActivity activity)
  {
    this.activity = activity;
  }
  
  public void onCancel(DialogInterface dialog)
  {
    this.activity.shutdown("ACTION_GET_CYCLE");
  }
}
