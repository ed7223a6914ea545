/*
 * Discard button of the confirm dialog: it dismisses fragment.confirmDialog and then pops the back
 * stack, leaving the edit page without saving.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class SayToUsCancelEditClickListener implements View.OnClickListener {

	final SayToUsfragment fragment;

	SayToUsCancelEditClickListener(SayToUsfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// 关闭对话框
		fragment.confirmDialog.dismiss();
		// 确定放弃修改，返回上一页
		CrashLogger.log("devuser", "确定放弃修改，返回上一页");
		// 返回上一层
		fragment.getFragmentManager().popBackStack();
	}
}
