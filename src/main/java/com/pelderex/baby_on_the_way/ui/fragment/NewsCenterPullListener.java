/*
 * Guards the center list's pull gestures with the fragment's refreshing and loadingMore flags, so
 * neither gesture starts while the other is flagged. Refresh calls fetchRegionList with null.
 * Load-more passes the adapter's next page, which is also null when the stored page is 0.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.widget.PullListView;

class NewsCenterPullListener implements PullListView.OnPullListChangeListener {

	final NewsCenterFragment fragment;

	NewsCenterPullListener(NewsCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoad() {
		// A blocked load-more is closed immediately, and a toast says a refresh is running.
		if (fragment.refreshing) {
			fragment.pullListView.loadFinish();
			CommonUtils
					.showToast(
							fragment.getActivity(),
							R.string.person_setting_toast_refreshing);
		} else {
			fragment.loadingMore = true;
			
				fragment.fetchRegionList(fragment.adapter.getNextPage());
		}
	}

	@Override
	public void onRefresh() {
		if (fragment.loadingMore) {
			fragment.pullListView.refreshFinish();
			CommonUtils
					.showToast(
							fragment.getActivity(), R.string.person_setting_toast_loading);
		} else {
			fragment.refreshing = true;
			CrashLogger.log("devuser", "hereisRefreshing = true");
			fragment.fetchRegionList(null);
		}
	}

}
