package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.base.BaseFragment;

/**
 * Ties one tab's item, view, icon, title and fragment to the DoctorTabActivity that owns it.
 * Also groups one tab's icon, label, root view and fragment with its MainTab (MainActivity).
 */
public class TabHolder
{
  TabItem item;
  MainTab tab;
  View view;
  FrameLayout tabLayout;
  ImageView icon;
  TextView label;
  BaseFragment fragment;
  final BaseActivity activity;
  
  public TabHolder(DoctorTabActivity activity)
  {
    this.activity = activity;
  }

  TabHolder(MainActivity activity) {
    this.activity = activity;
  }
}
