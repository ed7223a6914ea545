/*
 * Cancelling the add-favorite dialog makes the detail fragment shut down its "TASK_FAVORITE" task,
 * the same key the get- and remove-favorite listeners pass.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class AddFavoriteCancelListener2 implements android.content.DialogInterface.OnCancelListener {
    final NewsOrKnowDetailFragment fragment;

    AddFavoriteCancelListener2(NewsOrKnowDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_FAVORITE");
    }
}
