/*
 * Opens AddEventActivity's single-select dialog with request code 10008, preselecting the event's
 * current freezing embryo count.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class FreezingEmbryoCountClickListener implements View.OnClickListener
{
  final AddEventActivity activity;

  FreezingEmbryoCountClickListener(AddEventActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    int freezingEmbryoCount = this.activity.event.getEventBean().getFreezingEmbryoCount();
    // A negative stored count is passed as 0, so the dialog starts from zero instead.
    if (freezingEmbryoCount < 0) {
      freezingEmbryoCount = 0;
    }
    AddEventActivity.showSingleSelectDialog(this.activity, 10008, freezingEmbryoCount);
  }
}
