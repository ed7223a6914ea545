/*
 * Handler that the posts fragment uses to fix its list height. When message 100 arrives, it sets
 * the inner list view to fill the width and to match the pull container's current height.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class AtMePostHandler extends Handler {
	final AtMePostFragment atMePostFragment;

	AtMePostHandler(AtMePostFragment atMePostFragment) {
		this.atMePostFragment = atMePostFragment;
	}

	@Override
	public void handleMessage(Message msg) {// handler接收到消息后就会执行此方法
		switch (msg.what) {
		// Any other message code is ignored. The height is read when the message is handled, so it
		// reflects layout at that moment.
		case 100:
			this.atMePostFragment.pullListView
					.getListView()
					.setLayoutParams(
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									this.atMePostFragment.pullListView.getHeight()));
			break;
		}
	}
}
