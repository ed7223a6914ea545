/*
 * Connects the fragment's pull list to its data fetch. A pull to refresh marks the fragment as
 * refreshing and fetches the user list again. A pull to load more does nothing.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import shu.dong.shu.plugin.widget.PullListView;

class ConcernPullListener implements PullListView.OnPullListChangeListener {
	final BeanmomSayMyConcernOrFansFragment fragment;

	ConcernPullListener(
			BeanmomSayMyConcernOrFansFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onRefresh() {
		fragment.refreshing = true;
		fragment.fetchUserNum();
	}
}
