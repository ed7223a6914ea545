/*
 * Click listener that opens the activity's medicine dialog with code 10024, passing null for both
 * remaining arguments.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class LuteumSupportAddClickListener implements View.OnClickListener {
    final AddEventActivity addEventActivity;

    LuteumSupportAddClickListener(AddEventActivity activity) {
        addEventActivity = activity;
    }

    @Override
    public void onClick(View view) {
        addEventActivity.showMedicineDialog(10024,
                null, null);
    }
}
