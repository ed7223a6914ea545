/*
 * Click handler for the "discard" button of the exit confirmation dialog. It closes the dialog,
 * logs the choice, then asks the fragment to leave through exitAfterRefresh.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class DiscardConfirmListener implements View.OnClickListener {
    final BbsAddPostFragmentNew fragment;

    DiscardConfirmListener(BbsAddPostFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment._ExitConfirmDialog.dismiss();
        CrashLogger.log("mira", "确定放弃修改，返回上一页");

        // The dialog is dismissed first so it is not left attached while the fragment exits.
        fragment.exitAfterRefresh();
    }
}
