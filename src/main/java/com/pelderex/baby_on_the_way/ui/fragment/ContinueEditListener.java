/*
 * Click handler for the "keep editing" button of the exit confirmation dialog. It dismisses the
 * dialog and logs the choice, leaving the user on the editing page.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class ContinueEditListener implements View.OnClickListener {
    final BbsAddPostFragmentNew fragment;

    ContinueEditListener(BbsAddPostFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment._ExitConfirmDialog.dismiss();

        CrashLogger.log("mira", "返回继续修改，留在本页");
    }
}
