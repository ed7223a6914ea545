/*
 * Click handler that hands the clicked view to the activity's onSingleSelectConfirm, which does
 * all handling of the single-select confirm.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class RecordCycleClickListener implements View.OnClickListener {

    final RecordCycleActivity activity;
    
    RecordCycleClickListener(RecordCycleActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.onSingleSelectConfirm(view);
    }
    
}
