/*
 * Only dismisses MoodDetailFragment.deleteDialog; unlike MoodDetailDismissRefreshListener, it
 * starts no deletion.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class MoodDetailDismissListener implements View.OnClickListener {

    final MoodDetailFragment fragment;

    MoodDetailDismissListener(MoodDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteDialog.dismiss();
    }
}
