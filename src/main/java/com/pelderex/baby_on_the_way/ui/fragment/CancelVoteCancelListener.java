/*
 * Cancelling the cancel-vote dialog shuts down the detail fragment's "TASK_VOTE" task, the key
 * AddVoteCancelListener also uses.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class CancelVoteCancelListener implements android.content.DialogInterface.OnCancelListener {
    final NewsOrKnowDetailFragment fragment;

    CancelVoteCancelListener(NewsOrKnowDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_VOTE");
    }
}
