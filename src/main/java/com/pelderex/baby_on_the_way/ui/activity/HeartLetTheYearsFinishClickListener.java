/*
 * Leaves the profile completion screen: it finishes the current activity and starts MainActivity.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;
import android.view.View;

class HeartLetTheYearsFinishClickListener implements View.OnClickListener{
	final HeartLetTheYearsCompleteActivity activity;
	HeartLetTheYearsFinishClickListener(HeartLetTheYearsCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// finish() runs before the new activity starts, so the completion screen is not left
		// behind MainActivity on the back stack.
		activity.finish();
		Intent it4 = new Intent();
		it4.setClass(activity.context, MainActivity.class);
		activity.startActivity(it4);
	}
}
