/*
 * Resizes the fragment's inner list view when it gets message 100, giving it the full parent width
 * and the pull list's current height. Any other message code is ignored.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class ConcernListHandler extends Handler {
	final BeanmomSayMyConcernOrFansFragment fragment;

	ConcernListHandler(BeanmomSayMyConcernOrFansFragment concernFragment) {
		super();
		fragment = concernFragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 100:
			// The height is read from pullListView when the message is handled, not when it was
			// sent.
			fragment.pullListView
					.getListView()
					.setLayoutParams(
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, fragment.pullListView
											.getHeight()));
			break;
		}
	}
}
