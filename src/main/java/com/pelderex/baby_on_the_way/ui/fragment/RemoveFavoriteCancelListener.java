/*
 * Cancel listener that shuts down the fragment's "TASK_FAVORITE" task, the same key
 * AddFavoriteCancelListener uses, so either listener stops whichever favorite task runs under it.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class RemoveFavoriteCancelListener implements DialogInterface.OnCancelListener {

    RemoveFavoriteCancelListener(BbsPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    final BbsPostDetailFragment fragment;

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_FAVORITE");
    }

}
