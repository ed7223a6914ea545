/*
 * Opens BabyFlowActivity one tab past the index given at construction: for tabIndex 2 the flow_tab
 * extra is 3. The offset is applied to the stored index on every click.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;
import android.view.View;

class FlowTabNextClickListener implements View.OnClickListener {

    final LifeBecauseMeetBeautifulActivity activity;
    final int tabIndex;

    FlowTabNextClickListener(LifeBecauseMeetBeautifulActivity activity, int tabIndex) {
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
