/*
 * Plus-button handler for one cycle row: it parses the map's NUMBER, adds one, and writes the
 * result back to both the map and the visible count.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import java.util.Map;

class CycleIncrementClickListener implements View.OnClickListener
{
  final CycleListAdapter adapter;
  final Map item;
  final CycleViewHolder holder;

  CycleIncrementClickListener(CycleListAdapter adapter, Map item, CycleViewHolder holder)
  {
    this.adapter = adapter;
    this.item = item;
    this.holder = holder;
  }
  
  public void onClick(View v)
  {
    // NUMBER must hold a decimal integer string, or parseInt throws; for example "4" becomes "5".
    String value = String.valueOf(Integer.parseInt((String)this.item.get("NUMBER")) + 1);
    this.item.put("NUMBER", value);
    this.holder.cycleNumView.setText(value);
  }
}
