/*
 * Opens AddEventActivity's single-select dialog with request code 10009, preselecting the event's
 * current blastaea count.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class BlastaeaCountClickListener implements View.OnClickListener
{
  final AddEventActivity activity;

  BlastaeaCountClickListener(AddEventActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    int blastaeaCount = this.activity.event.getEventBean().getBlastaeaCount();
    // A negative stored count is passed as 0, so the dialog never receives a negative selection.
    if (blastaeaCount < 0) {
      blastaeaCount = 0;
    }
    AddEventActivity.showSingleSelectDialog(this.activity, 10009, blastaeaCount);
  }
}
