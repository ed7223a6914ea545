/*
 * Closes the activity's singleDialog on click without calling onSingleSelected, which
 * ConfirmClickListener does instead.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final CalculateFlowDiagramActivity activity;

    CancelDialogClickListener(CalculateFlowDiagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.singleDialog.dismiss();
    }
}
