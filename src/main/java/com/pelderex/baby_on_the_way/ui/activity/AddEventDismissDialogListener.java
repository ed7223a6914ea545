/*
 * Click handler that only dismisses the activity's follicle selection dialog; nothing chosen in it
 * is saved.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

/**
 * 关闭两列选择对话框
 */
class AddEventDismissDialogListener implements View.OnClickListener {
    final AddEventActivity activity;


    AddEventDismissDialogListener(AddEventActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        activity.follicleSelectDialog.dismiss();
    }
}
