/*
 * Click listener that CircleListAdapter sets on each row's reply button, keeping a reference to
 * the adapter that created it.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class CirclePostReplyClickListener implements View.OnClickListener
{
  final CircleListAdapter adapter;

  CirclePostReplyClickListener(CircleListAdapter adapter)
  {
    this.adapter = adapter;
  }

  public void onClick(View v)
  {

  }
}
