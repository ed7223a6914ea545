/*
 * Click handler that only dismisses the activity's single-select dialog, with no other change.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class RecordCycleDismissListener implements View.OnClickListener {

    final RecordCycleActivity activity;

    RecordCycleDismissListener(RecordCycleActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.singleDialog.dismiss();
    }
    
}
