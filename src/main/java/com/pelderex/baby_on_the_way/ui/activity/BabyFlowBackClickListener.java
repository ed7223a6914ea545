/*
 * Back click handler that just finishes BabyFlowActivity, returning to the previous screen.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

/**
 * 标题栏返回：关闭页面
 */
class BabyFlowBackClickListener implements View.OnClickListener {
    final BabyFlowActivity activity;

    BabyFlowBackClickListener(BabyFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
