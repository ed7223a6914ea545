/*
 * Click listener that opens the single-select dialog for code 10015, starting at the position of
 * the currently stored gestation result among the options.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class GestationResultDefaultListener implements View.OnClickListener {
    final AddEventActivity addEventActivity;

    GestationResultDefaultListener(AddEventActivity activity) {
        addEventActivity = activity;
    }

    @Override
    public void onClick(View v) {
        String def = addEventActivity.event.getEventBean().getGestationResult();
        int subCode = addEventActivity.indexOfItem(addEventActivity.getSelectOptions(10015), def);
        // A negative index, such as when the stored value is null or not among the options, falls
        // back to the first option at index 0.
        if (subCode < 0)
            subCode = 0;
        addEventActivity.showSingleSelectDialog(10015, subCode);
    }
}
