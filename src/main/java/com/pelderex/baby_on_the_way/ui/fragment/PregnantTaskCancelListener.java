/*
 * When its dialog is cancelled, shuts down the TASK_PREGNANT task but, unlike
 * PregnantCancelFinishListener, keeps the activity open.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class PregnantTaskCancelListener implements DialogInterface.OnCancelListener {

	final PersonFragment fragment;
	
	PregnantTaskCancelListener(PersonFragment owner) {
		fragment = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.shutdown("TASK_PREGNANT");
	}

}
