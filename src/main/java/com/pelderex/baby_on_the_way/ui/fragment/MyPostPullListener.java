/*
 * Keeps pull-to-refresh and load-more from starting together on the post list by checking the
 * fragment's refreshing and loadingMore flags. A blocked gesture is closed at once with a toast.
 * An allowed gesture sets its own flag and calls fetchTopPostList.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

class MyPostPullListener implements PullListView.OnPullListChangeListener {

	final MyPostFragment fragment;

	MyPostPullListener(MyPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoad() {
		if (fragment.refreshing) {
			fragment.pullListView.loadFinish();
			CommonUtils.showToast(fragment.getActivity(),
					R.string.person_setting_toast_refreshing);
		} else {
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
			// Refresh restarts from page 1, while load-more reuses the page that the fetch task
			// last advanced.
			fragment.page = 1;
			fragment.fetchTopPostList();
		}
	}

}
