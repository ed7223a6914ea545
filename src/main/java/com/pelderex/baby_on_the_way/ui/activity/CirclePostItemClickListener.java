/*
 * Click listener that CircleListAdapter sets on every post row, keeping a reference to the adapter
 * that created it.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class CirclePostItemClickListener implements View.OnClickListener
{
  final CircleListAdapter adapter;

  CirclePostItemClickListener(CircleListAdapter adapter)
  {
    this.adapter = adapter;
  }

  public void onClick(View v)
  {

  }
}
