/*
 * Pull handler for the communion circle list that keeps refresh and load-more apart using the
 * fragment's two flags. A pull made during the other operation just ends the list's pull state and
 * shows a toast. Otherwise it sets its own flag and loads circles, with a null cursor on refresh
 * or the last circle's id on load-more.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView.OnPullListChangeListener;

class CommunionPullListener implements OnPullListChangeListener {

	final BbsCommunionFragment fragment;

	CommunionPullListener(BbsCommunionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		if (fragment.isLoadingMore) {
			fragment.circleListView.refreshFinish();
			CommonUtils.showToast(fragment.getActivity(),
					R.string.person_setting_toast_loading);
		} else {
			fragment.isRefreshing = true;
			fragment.loadCircles(null);
		}
	}

	@Override
	public void onLoad() {
		if (fragment.isRefreshing) {
			fragment.circleListView.loadFinish();
			CommonUtils.showToast(fragment.getActivity(),
					R.string.person_setting_toast_refreshing);
		} else {
			fragment.isLoadingMore = true;
			fragment.loadCircles(fragment.circleAdapter.getLastCircleId());
		}
	}

}
