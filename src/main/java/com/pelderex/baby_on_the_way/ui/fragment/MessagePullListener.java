/*
 * Pull handler for the message list that keeps refresh and load-more apart using the fragment's
 * two flags. A pull made during the other operation ends the list's pull state and shows a toast.
 * Otherwise it sets its own flag and loads messages, with a null cursor on refresh or the last
 * message id on load-more.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView.OnPullListChangeListener;

class MessagePullListener implements OnPullListChangeListener {

	final BbsMessageFragment fragment;
	
	MessagePullListener(BbsMessageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh() {
		if (fragment.isLoadingMore) {
			fragment.listView.refreshFinish();
			CommonUtils.showToast(fragment.getActivity(),
					R.string.person_setting_toast_loading);
		} else {
			fragment.isRefreshing = true;
			fragment.loadMessages(null);
		}
	}

	@Override
	public void onLoad() {
		if (fragment.isRefreshing) {
			fragment.listView.loadFinish();
			CommonUtils.showToast(fragment.getActivity(),
					R.string.person_setting_toast_refreshing);
		} else {
			fragment.isLoadingMore = true;
			fragment.loadMessages(fragment.adapter.getLastMessageId());
		}
	}

}
