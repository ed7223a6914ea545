/*
 * Handler for ReplyPostFragment. On message what 100 it sets the inner list view's height to the
 * current height of the pull list wrapper; every other message code is ignored.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class ReplyPostHandler extends Handler {

	final ReplyPostFragment fragment;

	ReplyPostHandler(ReplyPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// 调整列表布局高度
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, fragment.postListView.getHeight());
			fragment.postListView.getListView().setLayoutParams(params);
			break;
		}
	}
	
}
