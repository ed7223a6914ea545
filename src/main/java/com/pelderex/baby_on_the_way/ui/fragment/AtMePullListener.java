/*
 * Handles pull gestures on the comment list so that pull-to-refresh and load-more never run
 * together. Each callback first checks the other operation's flag on the fragment. If that
 * operation is busy, it ends its own pull animation at once and shows a toast; otherwise it sets
 * its own flag and calls fetchCommentList().
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

class AtMePullListener implements PullListView.OnPullListChangeListener {

    final AtMeFragment fragment;

    AtMePullListener(AtMeFragment frgm) {
        fragment = frgm;
    }

    @Override
    public void onLoad() {
        CrashLogger.log("devlog", "加载刷新执行");
        // A load-more while a refresh runs would mix pages, so the pull is closed without
        // fetching.
        if (fragment.refreshing) {
            fragment.pullListView.loadFinish();
            CommonUtils.showToast(fragment.getActivity(),
                    R.string.person_setting_toast_refreshing);
        } else {
            // 加载更多时Flag为true 表示加载时不允许刷新
            fragment.loadingMore = true;
            fragment.fetchCommentList();
        }
    }

    @Override
    public void onRefresh() {
        CrashLogger.log("devlog", "下拉刷新执行");
        // Same guard in reverse: a refresh is refused while a load-more is still in progress.
        if (fragment.loadingMore) {
            fragment.pullListView.refreshFinish();
            CommonUtils.showToast(fragment.getActivity(),
                    R.string.person_setting_toast_loading);
        } else {
            // 下拉刷新时Flag为true 表示刷新时不加载更多
            fragment.refreshing = true;
            // 下拉刷新时 页码需初始化为1
            fragment.pageNo = 1;
            fragment.fetchCommentList();
        }
    }
}
