/*
 * Opens ImageViewerActivity on PhotoGridAdapter's photo paths, starting at the index held in the
 * clicked view's tag.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.ImageViewerActivity;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
	
	final PhotoGridAdapter owner;
	
	ImageClickListener(PhotoGridAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		int index = Integer.class.cast(v.getTag());
		// A copy is passed, so later changes to the adapter's list leave it unchanged.
		ArrayList<String> paths = new ArrayList<String>(owner.photoPaths);
		
		ImageViewerActivity.start(owner.fragment, paths, index, 0, true);
	}

}
