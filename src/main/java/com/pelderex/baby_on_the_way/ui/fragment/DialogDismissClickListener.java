/*
 * Closes the fragment's single-choice dialog when a button is tapped.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final PersonSettingFragment fragment;

    DialogDismissClickListener(PersonSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.singleDialog.dismiss();
    }
}
