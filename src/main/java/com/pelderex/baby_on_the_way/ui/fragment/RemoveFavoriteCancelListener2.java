/*
 * Cancelling the remove-favorite dialog shuts down the detail fragment's "TASK_FAVORITE" task, the
 * key the add and get favorite listeners also use.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class RemoveFavoriteCancelListener2 implements android.content.DialogInterface.OnCancelListener {
    final NewsOrKnowDetailFragment fragment;

    RemoveFavoriteCancelListener2(NewsOrKnowDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_FAVORITE");
    }
}
