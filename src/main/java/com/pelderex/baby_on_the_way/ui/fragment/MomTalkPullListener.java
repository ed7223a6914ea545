/*
 * Handles pull-to-refresh and pull-to-load on the talk list and keeps the two mutually exclusive.
 * A pull is refused with a toast, and its spinner closed, while the other operation is running.
 * Both paths mark the list busy before refreshList runs.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.util.Log;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

class MomTalkPullListener implements PullListView.OnPullListChangeListener {

    final MomTalkFragment fragment;

    MomTalkPullListener(MomTalkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {

        if (fragment.isLoadingMore) {
            fragment.pullListView.refreshFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_loading);
        } else {
            fragment.setRefreshing(true);
            Log.d("test", "onRefresh----------");
            fragment.setListBusy(true);
            // Refresh restarts paging. If earlier loads had moved page to 4, it goes back to 1
            // here. onLoad instead keeps page as FetchMomTalkListTask advanced it.
            fragment.page = 1;
            fragment.refreshList();
        }
    }

    @Override
    public void onLoad() {
        if (fragment.isRefreshing) {
            fragment.pullListView.loadFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_refreshing);
        } else {
            // This is set before refreshList, so a refresh pulled in the meantime is turned away
            // by onRefresh.
            fragment.isLoadingMore = true;
            Log.d("test", "onLoad----------");
            fragment.setListBusy(true);
            fragment.refreshList();
        }
    }
}
