/*
 * Cancelling the get-favorite dialog shuts down the detail fragment's "TASK_FAVORITE" task, the
 * key the add and remove favorite listeners also use.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class GetFavoriteCancelListener implements android.content.DialogInterface.OnCancelListener {
    final NewsOrKnowDetailFragment fragment;

    GetFavoriteCancelListener(NewsOrKnowDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_FAVORITE");
    }
}
