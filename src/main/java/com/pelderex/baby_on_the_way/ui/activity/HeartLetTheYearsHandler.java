/*
 * Fills the city text fields from the string carried in a message's obj, chosen by the message's
 * what code.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class HeartLetTheYearsHandler extends Handler{
	final HeartLetTheYearsCompleteActivity activity;
	HeartLetTheYearsHandler(HeartLetTheYearsCompleteActivity activity) {
		this.activity = activity;
	}

	/**
	 * 设置常住城市和偏好城市
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 7 sets the resident city. It also fills the preference city, but only while that
		// field still shows the not-selected placeholder, so a preference the user already chose
		// is kept.
		case 7:
			CrashLogger.log("mira", "here-->out");
			if(activity.preferenceCityText.getText().toString().equals(activity.notSelectText)){
				CrashLogger.log("mira", "here");
				activity.preferenceCityText.setText(msg.obj.toString());
			}
			activity.residentCityText.setText(msg.obj.toString());
			break;
		// Code 8 changes only the preference city. For codes 7 and 8, obj must be non-null.
		case 8:			
			activity.preferenceCityText.setText(msg.obj.toString());
			break;
		default:
			break;
		}
	}
}
