/*
 * Click handler that closes the record-cycle date dialog without touching the calendar or the
 * birthday text.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class RecordCycleCancelListener implements View.OnClickListener {

    final RecordCycleActivity activity;

    RecordCycleCancelListener(RecordCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dateDialog.dismiss();
    }
    
}
