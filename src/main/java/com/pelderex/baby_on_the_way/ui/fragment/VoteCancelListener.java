/*
 * Cancelling the vote dialog asks the fragment to shut down the task keyed TASK_GET_VOTE.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class VoteCancelListener implements DialogInterface.OnCancelListener {

	final NewsOrKnowDetailFragment fragment;

	VoteCancelListener(NewsOrKnowDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		this.fragment.shutdown("TASK_GET_VOTE");
	}

}
