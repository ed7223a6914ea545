/*
 * Handles pull-to-load and pull-to-refresh for a post list, and uses the fragment's refreshing and
 * loadingMore flags so only one kind of fetch starts at a time.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

class BbsPostListPullListener implements PullListView.OnPullListChangeListener {
	@Override
	public void onLoad() {
		// A load-more request during a refresh is refused: the footer is closed at once and a
		// toast explains why.
		if (fragment.refreshing) {
			fragment.pullListView.loadFinish();
			CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_refreshing);
		} else {
			fragment.loadingMore = true;
			fragment.fetchData();
		}
	}

	@Override
	public void onRefresh() {
		if (fragment.loadingMore) {
			fragment.pullListView.refreshFinish();
			CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_loading);
		} else {
			fragment.refreshing = true;
			// A refresh resets paging to page 1 before fetching, so the list restarts from its
			// first page.
			fragment.pageNo = 1;
			fragment.fetchData();
		}
	}
	
	BbsPostListPullListener(BaseBbsPostListFragment fm) {
		fragment = fm;
	}
	
	final BaseBbsPostListFragment fragment;
}
