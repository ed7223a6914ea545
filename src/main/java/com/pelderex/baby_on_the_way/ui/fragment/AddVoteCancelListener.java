/*
 * Cancelling the add-vote dialog shuts down the detail fragment's "TASK_VOTE" task, the key
 * CancelVoteCancelListener also uses.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class AddVoteCancelListener implements android.content.DialogInterface.OnCancelListener {
    final NewsOrKnowDetailFragment fragment;
    AddVoteCancelListener(NewsOrKnowDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_VOTE");
    }
}
