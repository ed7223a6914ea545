/*
 * Routes bitmap decode events from the loader to the picker's handler: a completed decode tagged
 * "tag_bucket" sends message 10000, and one tagged "tag_image" sends 10001. Other tags and actions
 * are ignored. The handler then refreshes the matching adapter on its own thread.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import shu.dong.shu.plugin.graphics.BitmapEvent;
import shu.dong.shu.plugin.graphics.BitmapLoader;
import shu.dong.shu.plugin.model.Tag;

class ImagePickerCallback implements BitmapLoader.Callback {

	final ImagePickerActivity activity;
	
	ImagePickerCallback(ImagePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void notifyEvent(Tag tag, String key, BitmapEvent event) {
		if("tag_bucket".equals(tag.what)) {
			switch(event.getAction()) {
			case BitmapEvent.ACTION_DECODE_COMPLETED:
				activity.handler.sendEmptyMessage(10000);
				break;
			}
		} else if("tag_image".equals(tag.what)) {
			switch(event.getAction()) {
			case BitmapEvent.ACTION_DECODE_COMPLETED:
				activity.handler.sendEmptyMessage(10001);
				break;
			}
		}
	}
}
