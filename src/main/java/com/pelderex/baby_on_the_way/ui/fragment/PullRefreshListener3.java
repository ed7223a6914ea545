/*
 * Handles pull-to-refresh and load-more for the list fragment. The fragment's refreshing and
 * loadingMore flags keep the two from running together, and the page counter is set before
 * fetchInfoList is called with the fragment's searchType.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

class PullRefreshListener3 implements PullListView.OnPullListChangeListener {

    final NewsOrKnowFragment fragment;

    PullRefreshListener3(NewsOrKnowFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onLoad() {
        // A load-more started during a refresh is ended at once with a toast, and the page does
        // not change.
        if (fragment.refreshing) {
            fragment.pullListView.loadFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_refreshing);
        } else {
            fragment.loadingMore = true;
            // The page is raised before the fetch: with page 1 shown, page 2 is requested.
            fragment.page++;

            fragment.fetchInfoList(fragment.searchType, fragment.page);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh started during a load-more is ended at once with a toast.
        if (fragment.loadingMore) {
            fragment.pullListView.refreshFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_loading);
        } else {
            fragment.refreshing = true;
            if (fragment.getActivity() == null)
                return;
            // A refresh always starts again from page 1.
            fragment.page = 1;
            fragment.fetchInfoList(fragment.searchType, fragment.page);
        }
    }
}
