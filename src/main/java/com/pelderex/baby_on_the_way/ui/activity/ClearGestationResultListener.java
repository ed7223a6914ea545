/*
 * Click listener that clears the event's gestation result and then redraws it.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class ClearGestationResultListener implements View.OnClickListener {
    final AddEventActivity addEventActivity;

    ClearGestationResultListener(AddEventActivity activity) {
        addEventActivity = activity;
    }

    @Override
    public void onClick(View v) {
        addEventActivity.event.getEventBean().setGestationResult(null);
        // Without this refresh, the screen keeps showing the old result after the bean was nulled.
        addEventActivity.refreshGestationResult();
    }
}
