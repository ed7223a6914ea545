/*
 * Confirms the two-column picker: the dialog is closed first, then onTwoSelectConfirm applies the
 * choice for the given type.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

/**
 * 两列选择对话框：确定
 */
class AddEventSelectItemListener implements View.OnClickListener {
    final AddEventActivity activity;
    final int type;

    AddEventSelectItemListener(AddEventActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        activity.follicleSelectDialog.dismiss();
        activity.onTwoSelectConfirm(type);
    }
}
