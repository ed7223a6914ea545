package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

/**
 * Handles pull-to-refresh and load-more for the fragment's list. The fragment's isRefreshing and
 * isLoadingMore flags keep the two from running together, and each accepted action reloads both
 * the talk list and the user relation data.
 */
class PullRefreshListener7 implements PullListView.OnPullListChangeListener {
    final SelfBeanmomSayHomepageFragment fragment;

    PullRefreshListener7( final SelfBeanmomSayHomepageFragment sayHomepageFragment ) {
        fragment = sayHomepageFragment;
    }

    @Override
    public void onLoad() {
        // A load-more during a refresh is ended at once with a toast, so the page counter is not
        // touched while page 1 is being reloaded.
        if ( fragment.isRefreshing ) {
            fragment.pullListView.loadFinish();
            CommonUtils.showToast( fragment.getActivity(), R.string.person_setting_toast_refreshing );
        } else {
            fragment.isLoadingMore = true;
            // Load-more keeps the current page, which FetchMomTalkListRunnable advanced after the
            // previous non-empty result.
            fragment.fetchMomTalkList();
            fragment.fetchUserRelate();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh during load-more is likewise refused with a toast.
        if ( fragment.isLoadingMore ) {
            fragment.pullListView.refreshFinish();
            CommonUtils.showToast( fragment.getActivity(), R.string.person_setting_toast_loading );
        } else {
            fragment.setRefreshing( true );
            // A refresh resets page to 1 before fetching, so the list is loaded again from the
            // first page.
            fragment.page = 1;
            fragment.fetchMomTalkList();
            fragment.fetchUserRelate();
        }
    }
}
