/*
 * Cancel listener that shuts down the fragment's "TASK_FAVORITE" task, the key shared with
 * RemoveFavoriteCancelListener.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class AddFavoriteCancelListener implements DialogInterface.OnCancelListener {

    AddFavoriteCancelListener(BbsPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    final BbsPostDetailFragment fragment;

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_FAVORITE");
    }

}
