/*
 * Per-tab record for the rainbow tab activity, grouping a tab's type, fragment, root view, icon
 * and label; it only carries references and has no behaviour.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.base.BaseFragment;

public class RainbowTabHolder {

    final RainbowSisterTabActivity activity;

    public RainbowTabHolder(RainbowSisterTabActivity activity) {
        this.activity = activity;
    }

    RainbowTabType tabType;
    BaseFragment fragment;
    View rootView;
    ImageView icon;
    TextView label;

}
