/*
 * Finishes BearAndRearBetterChildrenActivity when the bound view is clicked, removing it from the
 * back stack.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final BearAndRearBetterChildrenActivity activity;

    FinishClickListener(BearAndRearBetterChildrenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
