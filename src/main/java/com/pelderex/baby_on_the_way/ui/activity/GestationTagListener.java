/*
 * Click listener that, in editing mode, opens the gestation single-select dialog at the option
 * matching the clicked view's string tag.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class GestationTagListener implements View.OnClickListener {
    final AddEventActivity addEventActivity;

    GestationTagListener(AddEventActivity activity) {
        addEventActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks outside editing mode are ignored. Unlike GestationResultDefaultListener, a
        // negative index from indexOfItem is passed on unchanged.
        if (addEventActivity.editing) {
            String def = (String) v.getTag();
            int subCode = addEventActivity.indexOfItem(addEventActivity.getSelectOptions(10015), def);
            addEventActivity.showSingleSelectDialog(10015, subCode);
        }
    }
}
