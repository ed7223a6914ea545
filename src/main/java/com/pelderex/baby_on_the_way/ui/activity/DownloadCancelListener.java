/*
 * Cancelling the dialog this listener is attached to asks HospitalCenterWebActivity to shut down
 * the work registered as "TASK_DOWNLOAD".
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {

	final HospitalCenterWebActivity activity;
	
	DownloadCancelListener(HospitalCenterWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.shutdown("TASK_DOWNLOAD");
	}
}
