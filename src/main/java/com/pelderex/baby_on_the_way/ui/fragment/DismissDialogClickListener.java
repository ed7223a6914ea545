/*
 * Any click dismisses the AddMoodFragment's date popup; the clicked view is not examined.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final AddMoodFragment fragment;

    DismissDialogClickListener(AddMoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.datePopup.dismiss();
    }
}
