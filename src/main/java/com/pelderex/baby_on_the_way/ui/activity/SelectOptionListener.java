/*
 * Click listener that, in editing mode, opens the photo viewer for this listener's option code at
 * the index stored in the view's tag.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class SelectOptionListener implements View.OnClickListener {
    int optionCode;
    final AddEventActivity addEventActivity;

    SelectOptionListener(AddEventActivity addEventActivity, int optionCode) {
        this.addEventActivity = addEventActivity;
        this.optionCode = optionCode;
    }

    @Override
    public void onClick(View v) {
        // Outside editing mode nothing happens. In editing mode the tag must hold an Integer, or
        // the cast fails.
        if (addEventActivity.editing) {
            int index = (int) v.getTag();
            addEventActivity.openPhotoViewer(optionCode, index);
        }
    }
}
