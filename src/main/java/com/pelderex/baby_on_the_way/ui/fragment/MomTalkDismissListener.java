/*
 * Only dismisses fragment.dialog, the same field MomTalkConfirmListener closes before deleting;
 * nothing else runs.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class MomTalkDismissListener implements View.OnClickListener {

    final MomTalkFragment fragment;

    MomTalkDismissListener(MomTalkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
