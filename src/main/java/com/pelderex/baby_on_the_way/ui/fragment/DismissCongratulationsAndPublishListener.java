/*
 * Click handler that closes PersonFragment's congratulations dialog and then starts publishing the
 * pregnant state through publishPregnant.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class DismissCongratulationsAndPublishListener implements View.OnClickListener {
	
	final PersonFragment fragment;
	
	DismissCongratulationsAndPublishListener(PersonFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(View v) {
		fragment.congratulationsDialog.dismiss();
		fragment.publishPregnant();
	}

}
