/*
 * When its dialog is cancelled, shuts down the TASK_PREGNANT task and then finishes the hosting
 * activity, unlike PregnantTaskCancelListener.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class PregnantCancelFinishListener implements DialogInterface.OnCancelListener {
	
	final PersonFragment fragment;
	
	PregnantCancelFinishListener(PersonFragment owner) {
		fragment = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.shutdown("TASK_PREGNANT");
		fragment.getActivity().finish();
	}

}
