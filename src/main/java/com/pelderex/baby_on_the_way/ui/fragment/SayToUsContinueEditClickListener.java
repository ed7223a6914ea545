/*
 * Continue button of the confirm dialog: it only dismisses fragment.confirmDialog, so the user
 * stays on the edit page and nothing else changes.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class SayToUsContinueEditClickListener implements View.OnClickListener {

	final SayToUsfragment fragment;

	SayToUsContinueEditClickListener(SayToUsfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// 关闭对话框
		fragment.confirmDialog.dismiss();
		// 返回继续修改，留在本页
		CrashLogger.log("devuser", "返回继续修改，留在本页");
	}
}
