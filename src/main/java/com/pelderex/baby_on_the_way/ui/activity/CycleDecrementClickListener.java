/*
 * Minus-button handler for one cycle row: it lowers the NUMBER string in the row's map by one and
 * shows the new value in that row's count view.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import java.util.Map;

class CycleDecrementClickListener implements View.OnClickListener
{
  final CycleListAdapter adapter;
  final Map item;
  final CycleViewHolder holder;

  CycleDecrementClickListener(CycleListAdapter adapter, Map item, CycleViewHolder holder)
  {
    this.adapter = adapter;
    this.item = item;
    this.holder = holder;
  }
  
  public void onClick(View v)
  {
    int sourceNum = Integer.parseInt((String)this.item.get("NUMBER"));
    
    // At 0 the click does nothing, so the count never drops below zero; for example "1" becomes
    // "0" and then stays there.
    if (sourceNum > 0) {
      sourceNum--;
      
      String num = String.valueOf(sourceNum);
      this.item.put("NUMBER", num);
      this.holder.cycleNumView.setText(num);
    }
  }
}
