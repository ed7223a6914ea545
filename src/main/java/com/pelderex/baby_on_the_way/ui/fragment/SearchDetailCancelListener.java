/*
 * Dialog cancel handler that asks the fragment to shut down the work registered as
 * "TASK_INFO_LIST".
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class SearchDetailCancelListener implements DialogInterface.OnCancelListener {
	final NewsOrKnowSearchFragment fragment;

	SearchDetailCancelListener(NewsOrKnowSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.shutdown("TASK_INFO_LIST");
	}
}
