/*
 * Receives ImagePickerCallback's messages and refreshes the bucket menu on 10000 or the image grid
 * on 10001, on the thread that owns this handler's looper.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.os.Handler;
import android.os.Message;

class ImagePickerHandler extends Handler {

	final ImagePickerActivity activity;
	
	ImagePickerHandler(ImagePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 10000:
			activity.bucketAdapter.notifyDataSetChanged();
			break;
		case 10001:
			activity.gridAdapter.notifyDataSetChanged();
			break;
		}
	}
}
