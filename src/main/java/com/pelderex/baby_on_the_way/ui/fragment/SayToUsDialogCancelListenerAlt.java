/*
 * Behaves exactly like SayToUsDialogCancelListener: cancelling calls fragment.shutdown with
 * TASK_SAY_T0_US, whichever dialog fired.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class SayToUsDialogCancelListenerAlt implements DialogInterface.OnCancelListener{
	// 监听器
		final SayToUsfragment fragment;

		SayToUsDialogCancelListenerAlt(SayToUsfragment fragment) {
			this.fragment = fragment;
		}
		/** 请求取消 */
		@Override
		public void onCancel(DialogInterface dialog) {
			this.fragment.shutdown("TASK_SAY_T0_US");
		}
}
