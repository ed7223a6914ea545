/*
 * When the icon-upload progress dialog is cancelled, the fragment's "TASK_ICON_INFO" task is shut
 * down.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class IconInfoCancelListener implements DialogInterface.OnCancelListener {
    final RainbowSisterDataEditingFragment fragment;

    IconInfoCancelListener(RainbowSisterDataEditingFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_ICON_INFO");
    }
}
