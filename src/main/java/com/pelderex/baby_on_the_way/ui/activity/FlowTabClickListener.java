/*
 * Opens BabyFlowActivity with the flow_tab extra set to the tab index given at construction, so
 * each listener instance is bound to one fixed tab.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;
import android.view.View;

class FlowTabClickListener implements View.OnClickListener {

    final LifeBecauseMeetBeautifulActivity activity;
    final int tabIndex;

    FlowTabClickListener(LifeBecauseMeetBeautifulActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, BabyFlowActivity.class);
        intent.putExtra("flow_tab", tabIndex);
        activity.startActivity(intent);
    }
}
