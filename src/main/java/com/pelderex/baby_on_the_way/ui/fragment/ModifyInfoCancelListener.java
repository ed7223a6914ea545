/*
 * When its dialog is cancelled, asks PersonSettingFragment to shut down the task named
 * TASK_MODIFY_INFO.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class ModifyInfoCancelListener implements DialogInterface.OnCancelListener {

	final PersonSettingFragment fragment;
	
	ModifyInfoCancelListener(PersonSettingFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.shutdown("TASK_MODIFY_INFO");
	}

}
