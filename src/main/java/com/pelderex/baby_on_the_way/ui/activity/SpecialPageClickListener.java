/*
 * Click listener that starts DoctorSpecialPageActivity from the context it was built with.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class SpecialPageClickListener implements View.OnClickListener
{
  final Context context;

  SpecialPageClickListener(Context context)
  {
    this.context = context;
  }
  
  public void onClick(View v)
  {
    // The intent carries no extras, so the page opens with no data passed in.
    Intent intent = new Intent(this.context, DoctorSpecialPageActivity.class);
    
    this.context.startActivity(intent);
  }
}
