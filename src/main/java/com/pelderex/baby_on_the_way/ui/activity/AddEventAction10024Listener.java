package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class AddEventAction10024Listener implements View.OnClickListener {
    final AddEventActivity addEventActivity;

    AddEventAction10024Listener(AddEventActivity activity) {
        addEventActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens dialog 10024 with both trailing arguments null on every click.
        addEventActivity.showMedicineDialog(10024,
                null, null);
    }
}
