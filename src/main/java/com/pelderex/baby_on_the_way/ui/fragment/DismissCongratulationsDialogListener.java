/*
 * Click handler that only closes PersonFragment's congratulations dialog, without publishing
 * anything or changing other fragment state.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class DismissCongratulationsDialogListener implements View.OnClickListener {
	
	final PersonFragment fragment;
	
	DismissCongratulationsDialogListener(PersonFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(View v) {
		fragment.congratulationsDialog.dismiss();
	}

}
