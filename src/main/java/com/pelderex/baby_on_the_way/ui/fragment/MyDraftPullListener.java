/*
 * Coordinates pull-to-refresh and load-more on the draft list through the fragment's refreshing
 * and loadingMore flags. While one kind of fetch is marked as running, the other gesture is closed
 * at once with a toast.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

class MyDraftPullListener implements PullListView.OnPullListChangeListener {
	final MyDraftFragment fragment;

	MyDraftPullListener(MyDraftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoad() {
		if (fragment.refreshing) {
			fragment.pullListView.loadFinish();
			CommonUtils.showToast(fragment.getActivity(),
					R.string.person_setting_toast_refreshing);
		} else {
			// The flag is set before fetching, so a refresh started during this load is refused.
			fragment.loadingMore = true;
			fragment.fetchTopPostList();
		}
	}

	@Override
	public void onRefresh() {
		if (fragment.loadingMore) {
			fragment.pullListView.refreshFinish();
			CommonUtils.showToast(fragment.getActivity(),
					R.string.person_setting_toast_loading);
		} else {
			fragment.refreshing = true;
			// A refresh restarts paging from page 1 before fetching.
			fragment.page = 1;
			fragment.fetchTopPostList();
		}
	}
}
