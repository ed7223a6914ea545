/*
 * Turns pull gestures on the posts list into post fetches, and uses the fragment's refreshing and
 * loadingMore flags to keep a refresh and a load-more from starting together.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

class HerPostPullListener implements PullListView.OnPullListChangeListener {

    final HerPostFragment fragment;

    HerPostPullListener(HerPostFragment HerPostFragment) {
        this.fragment = HerPostFragment;
    }

    @Override
    public void onLoad() {
        // A load-more that starts while a refresh is running is ended at once and a toast is
        // shown.
        if (fragment.refreshing) {
            fragment.pullListView.loadFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_refreshing);
        } else {
            fragment.loadingMore = true;
            fragment.fetchTopPostList();
        }
    }

    @Override
    public void onRefresh() {
        if (fragment.loadingMore) {
            fragment.pullListView.refreshFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_loading);
        } else {
            fragment.refreshing = true;
            // A refresh restarts paging at page 1 before fetching.
            fragment.page = 1;
            fragment.fetchTopPostList();
        }
    }
}
