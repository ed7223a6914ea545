package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.base.BaseFragment;

/**
 * Groups one tab's icon, label, root view and fragment with its MainTab.
 */
class TabHolder {

    final MainActivity activity;
    ImageView icon;
    TextView label;
    MainTab tab;
    BaseFragment fragment;
    View view;

    TabHolder(MainActivity activity) {
        this.activity = activity;
    }
}
