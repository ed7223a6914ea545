/*
 * Closes deleteDialog, then calls fragment.deleteMood(), in that order, so the dialog is gone
 * before deleteMood runs.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class MoodDetailDismissRefreshListener implements View.OnClickListener {

    final MoodDetailFragment fragment;

    MoodDetailDismissRefreshListener(MoodDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteDialog.dismiss();
        fragment.deleteMood();
    }
}
