package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.base.BaseFragment;

/**
 * Ties one tab's item, view, icon, title and fragment to the DoctorTabActivity that owns it.
 */
public class TabHolder
{
  TabItem tabItem;
  View view;
  ImageView icon;
  TextView title;
  BaseFragment fragment;
  final DoctorTabActivity activity;
  
  public TabHolder(DoctorTabActivity activity)
  {
    this.activity = activity;
  }
}
