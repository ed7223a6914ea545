/*
 * Click handler that forwards any click on its view to the activity's photo picker, passing the
 * fixed value 10027.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class AddEventClickListener implements View.OnClickListener {

    final AddEventActivity activity;

    AddEventClickListener(AddEventActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.pickPhotos(10027);
    }

}
