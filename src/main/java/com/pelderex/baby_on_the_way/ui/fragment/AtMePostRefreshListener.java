/*
 * Pull-list callbacks for the posts fragment. They use the fragment's refreshing and loadingMore
 * flags so a refresh and a load-more never start together. Whichever starts first wins; the other
 * gesture is closed at once with a toast.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView.OnPullListChangeListener;

class AtMePostRefreshListener implements OnPullListChangeListener {
	final AtMePostFragment atMePostFragment;

	AtMePostRefreshListener(AtMePostFragment atMePostFragment) {
		this.atMePostFragment = atMePostFragment;
	}

	@Override
	public void onLoad() {
		// While a refresh is running, load-more is finished immediately instead of starting a
		// second fetch.
		if (this.atMePostFragment.refreshing) {
			this.atMePostFragment.pullListView.loadFinish();
			CommonUtils.showToast(this.atMePostFragment
					.getActivity(), R.string.person_setting_toast_refreshing);
		} else {
			this.atMePostFragment.loadingMore = true;
			this.atMePostFragment.fetchTopPostList();
		}
	}

	@Override
	public void onRefresh() {
		if (this.atMePostFragment.loadingMore) {
			this.atMePostFragment.pullListView.refreshFinish();
			CommonUtils.showToast(this.atMePostFragment
					.getActivity(), R.string.person_setting_toast_loading);
		} else {
			this.atMePostFragment.refreshing = true;
			// Refresh restarts paging at page 1 before fetching, unlike load-more, which keeps the
			// current page.
			this.atMePostFragment.page = 1;
			this.atMePostFragment.fetchTopPostList();
		}
	}
}
