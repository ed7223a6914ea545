/*
 * Click handler that only dismisses the activity's medicine selection dialog, without adding a
 * medicine.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

/**
 * 关闭药品选择对话框
 */
class AddEventDismissSecondDialogListener implements View.OnClickListener {
    final AddEventActivity activity;


    AddEventDismissSecondDialogListener(AddEventActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        activity.medicineSelectDialog.dismiss();
    }
}
