/*
 * Closes the activity's dateDialog on click without copying the picker's date into the calendar,
 * as DateConfirmClickListener does.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final CalculateFlowDiagramActivity activity;

    DismissDialogClickListener(CalculateFlowDiagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dateDialog.dismiss();
    }
}
