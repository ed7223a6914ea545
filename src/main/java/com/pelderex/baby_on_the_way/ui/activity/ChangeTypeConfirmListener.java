/*
 * Only dismisses the change-type dialog; it neither reads nor stores a type.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

/**
 * 更改类型对话框：确定（类型按钮已生效）
 */
class ChangeTypeConfirmListener implements View.OnClickListener {
    final AddEventActivity activity;


    ChangeTypeConfirmListener(AddEventActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        activity.changeEventDialog.dismiss();
    }
}
