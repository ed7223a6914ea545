/*
 * Handles pull gestures on PersonHistoryFragment's list so that refresh and load-more don't
 * overlap: each is refused with a toast while the other's flag is set.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

class PersonHistoryPullListener implements PullListView.OnPullListChangeListener {
	
	final PersonHistoryFragment fragment;
	
	PersonHistoryPullListener(PersonHistoryFragment owner) {
		fragment = owner;
	}

	@Override
	public void onLoad() {
		if (fragment.isRefreshing) {  // cancel loading
			fragment.listView.loadFinish();
			CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_refreshing);
		} else {
			fragment.isLoadingMore = true;
			// Loads after the last shown mood, or passes null when the list is empty.
			fragment.loadMoodList(fragment.adapter.getLastMoodId());
		}
	}

	@Override
	public void onRefresh() {
		if (fragment.isLoadingMore) {  // cancel refreshing
			fragment.listView.refreshFinish();
			CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_loading);
		} else {
			fragment.isRefreshing = true;
			// Passes no anchor, unlike onLoad.
			fragment.loadMoodList(null);
		}
	}

}
