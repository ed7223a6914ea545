/*
 * Handles UI-thread messages for MyDraftFragment. Message 100 sizes the inner list to full width
 * and to the pull view's current height. Any other message is ignored.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class MyDraftHandler extends Handler {
	final MyDraftFragment fragment;

	MyDraftHandler(MyDraftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// The height is read when the message runs, and it is 0 if the pull view has not been
			// laid out yet.
			fragment.pullListView.getListView().setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							fragment.pullListView.getHeight()));
			break;

		default:
			break;
		}
	}
}
