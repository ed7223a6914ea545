/*
 * Back button handler for InfoDetailActivity.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

/** Closes the info detail screen. */
class InfoBackClickListener implements View.OnClickListener {
    final InfoDetailActivity activity;

    InfoBackClickListener(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finishing returns the user to the screen below in the back stack.
        activity.finish();
    }
}
