/*
 * Forwards a click to the activity's onSingleSelected, passing the clicked view through unchanged.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final CalculateFlowDiagramActivity activity;

    ConfirmClickListener(CalculateFlowDiagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSingleSelected(v);
    }
}
