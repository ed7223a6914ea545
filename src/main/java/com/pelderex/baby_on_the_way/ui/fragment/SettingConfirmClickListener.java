/*
 * Passes a tap on the single-choice dialog's confirm button to the fragment's onSingleConfirm with
 * the tapped view.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class SettingConfirmClickListener implements View.OnClickListener {
     final PersonSettingFragment fragment;

    SettingConfirmClickListener(PersonSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onSingleConfirm(v);
    }
}
