/*
 * Starts BabyFlowActivity with flow_tab equal to the stored tab index plus one, so a listener
 * built with 0 opens tab 1. The index is fixed per listener instance.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;
import android.view.View;

class FlowTabSecondClickListener implements View.OnClickListener {

    final LifeBecauseMeetBeautifulActivity activity;
    final int tabIndex;

    FlowTabSecondClickListener(LifeBecauseMeetBeautifulActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, BabyFlowActivity.class);
        intent.putExtra("flow_tab", tabIndex + 1);
        activity.startActivity(intent);
    }
}
