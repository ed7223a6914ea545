/*
 * Turns pull gestures on the hospital list into center-list fetches. A refresh during a load-more
 * is refused with a toast, and so is a load-more during a refresh, and each attempt is logged
 * under the devlog tag.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.widget.PullListView;

class HospListPullListener implements PullListView.OnPullListChangeListener {

    final HospListResultFragment fragment;

    HospListPullListener(HospListResultFragment HospListResultFragment) {
        this.fragment = HospListResultFragment;
    }

    @Override
    public void onLoad() {
        CrashLogger.log("devlog", "加载刷新执行");
        if (fragment.refreshing) {
            fragment.pullListView.loadFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_refreshing);
        } else {
            fragment.loadingMore = true;
            // nextPageParam gives the page after the adapter's current page as text, or null when
            // the page is 0; a null here requests the same data as a refresh.
            String nextPageParam = fragment.adapter.nextPageParam();
            fragment.fetchCenterList(nextPageParam);
        }
    }

    @Override
    public void onRefresh() {
        CrashLogger.log("devlog", "下拉刷新执行");
        if (fragment.loadingMore) {
            fragment.pullListView.refreshFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_loading);
        } else {
            fragment.refreshing = true;
            // A null parameter asks for the first page.
            fragment.fetchCenterList(null);
        }
    }
}
