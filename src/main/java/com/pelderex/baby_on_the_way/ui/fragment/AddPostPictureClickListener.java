/*
 * Opens the image viewer on the adapter's whole picture list, at the position the adapter stored
 * as the tapped view's tag, with request code 1001.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelderex.baby_on_the_way.ui.activity.ImageViewerActivity;

class AddPostPictureClickListener implements OnClickListener {

	final AddPostPictureAdapter adapter;

	AddPostPictureClickListener(AddPostPictureAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		ImageViewerActivity.start(adapter.fragment, adapter.pictures, position, 1001);
	}
}
