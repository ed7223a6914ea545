/*
 * Click listener that asks the owning AddEventActivity to start photo picking, always with the
 * fixed code 10026.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class WritePhotoAddClickListener implements View.OnClickListener {
    final AddEventActivity addEventActivity;

    WritePhotoAddClickListener(AddEventActivity activity) {
        addEventActivity = activity;
    }

    @Override
    public void onClick(View v) {
        addEventActivity.pickPhotos(10026);
    }
}
