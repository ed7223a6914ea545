/*
 * Handler that turns share outcome codes in msg.what into toasts in the fragment's activity; codes
 * other than the four listed are ignored.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

class ShareResultHandler extends Handler {
	final static int MSG_WRONG = 1;
	final static int MSG_SHARED = 2;
	final static int MSG_NOT_SHARED = 3;
	final static int MSG_CANCLED = 4;
	final NewsOrKnowResultFragment fragment;

	ShareResultHandler(NewsOrKnowResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_WRONG:
			// MSG_WRONG needs a non-null msg.obj. Text containing "ConnectTimeoutException" shows
			// the network string, and any other text is shown as it is.
			if (msg.obj.toString().contains("ConnectTimeoutException"))
				CommonUtils.showToast(fragment.getActivity(),
						R.string.net_is_not_good);
			else
				CommonUtils
						.showToast(fragment.getActivity(), msg.obj.toString());
			break;
		case MSG_SHARED:
			CommonUtils
					.showToast(fragment.getActivity(), R.string.share_success);
			break;
		case MSG_CANCLED:
			CommonUtils.showToast(fragment.getActivity(), R.string.share_cancel);
			break;
		case MSG_NOT_SHARED:
			CommonUtils.showToast(fragment.getActivity(), R.string.share_failure);
			break;
		}
	}
}
