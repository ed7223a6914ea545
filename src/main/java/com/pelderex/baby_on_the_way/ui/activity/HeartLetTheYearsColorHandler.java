/*
 * Colors the mom and dad radio buttons by message code, so the selected one shows in blue-green
 * and the other in grey.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelderex.baby_on_the_way.R;

class HeartLetTheYearsColorHandler extends Handler{
	final HeartLetTheYearsCompleteActivity activity;
	HeartLetTheYearsColorHandler(HeartLetTheYearsCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 5 highlights mom and code 6 highlights dad. Both colors are set each time, so
		// exactly one button stays highlighted.
		case 5:
			activity.momRadio.setTextColor(activity.getResources().getColor(R.color.blue_green));
			activity.dadRadio.setTextColor(activity.getResources().getColor(R.color.text_radiobtn_grey));
			break;
		case 6:
			activity.dadRadio.setTextColor(activity.getResources().getColor(R.color.blue_green));
			activity.momRadio.setTextColor(activity.getResources().getColor(R.color.text_radiobtn_grey));
			break;
		// Any other code changes nothing.
		default:
			break;
		}
	}
}
