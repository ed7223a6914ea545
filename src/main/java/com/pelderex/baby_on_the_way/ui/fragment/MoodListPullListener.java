/*
 * Pull handlers for the mood list; each is refused with a toast, and its spinner closed, while the
 * other is running. Refresh calls loadMoods with no cursor. Load-more passes the id of the
 * adapter's last mood instead.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

class MoodListPullListener implements PullListView.OnPullListChangeListener {

    final MoodListFragment fragment;

    MoodListPullListener(MoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.isLoadingMore) {
            fragment.listView.refreshFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_loading);
        } else {
            fragment.isRefreshing = true;
            fragment.loadMoods(null);
        }
    }

    @Override
    public void onLoad() {
        if (fragment.isRefreshing) {
            fragment.listView.loadFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_refreshing);
        } else {
            fragment.isLoadingMore = true;
            // Paging here is by id, not by page number: the last mood shown marks where the next
            // batch continues.
            String moodId = fragment.adapter.getLastMoodId();
            fragment.loadMoods(moodId);
        }
    }
}
