/*
 * Dialog cancel callback: when the user cancels the dialog, it sets the owning add-post fragment's
 * uploading flag to true.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class AddPostCancelListener2 implements DialogInterface.OnCancelListener {

	final BbsAddPostFragmentNew fragment;

	AddPostCancelListener2(BbsAddPostFragmentNew bapfn) {
		fragment = bapfn;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.uploading = true;
	}

}
