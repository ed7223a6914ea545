/*
 * On message 100, sets the center screen's inner list view to match the parent's width and to the
 * pull list view's current height. Any other message code is ignored.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class NewsCenterHandler extends Handler {

	final NewsCenterFragment fragment;

	NewsCenterHandler(NewsCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 100:
			fragment.pullListView.getListView().setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							fragment.pullListView.getHeight()));
			break;
		default:
			break;
		}
	}

}
