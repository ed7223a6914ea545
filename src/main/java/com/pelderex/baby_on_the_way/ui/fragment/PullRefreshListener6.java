/*
 * Handles pull-to-refresh and load-more on the fragment's history list, using the fragment's
 * refreshing and loadingMore flags so only one of the two loads starts at a time. Neither flag is
 * cleared here.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

class PullRefreshListener6 implements PullListView.OnPullListChangeListener {

    final PatientHistoryFragmentNew fragment;

    PullRefreshListener6(PatientHistoryFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        // A load-more during a refresh is declined: the footer is stopped at once and a toast
        // explains why.
        if (fragment.refreshing) {
            fragment.historyList.loadFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_refreshing);
        } else {
            fragment.loadingMore = true;
            fragment.loadPage(fragment.page);
        }
    }

    @Override
    public void onRefresh() {
        if (fragment.loadingMore) {
            fragment.historyList.refreshFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_loading);
        } else {
            fragment.refreshing = true;
            // Refresh restarts from page 1, while load-more requests whatever page number the
            // fragment currently holds.
            fragment.page = 1;
            fragment.loadPage(fragment.page);
        }
    }
}
