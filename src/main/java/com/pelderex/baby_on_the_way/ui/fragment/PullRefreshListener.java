/*
 * Pull-list listener that keeps pull-to-refresh and load-more on the comment list from running
 * together. Each gesture is refused with a toast and its spinner is finished while the other is in
 * progress; otherwise it sets its own flag and calls loadCommentList.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

class PullRefreshListener implements PullListView.OnPullListChangeListener {

    PullRefreshListener(BbsPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    final BbsPostDetailFragment fragment;

    @Override
    public void onRefresh() {
        if (fragment.loadingMore) {
            fragment.commentListView.refreshFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_loading);
        } else {
            fragment.setRefreshing(true);
            // Refresh restarts paging at page 1, which CommentListTask then advances as non-empty
            // pages arrive.
            fragment.pageIndex = 1;
            fragment.loadCommentList();
        }
    }

    @Override
    public void onLoad() {
        if (fragment.refreshing) {
            fragment.commentListView.loadFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_refreshing);
        } else {
            // Load-more keeps the current pageIndex, so it requests the page after the last
            // non-empty one.
            fragment.loadingMore = true;
            fragment.loadCommentList();
        }
    }

}
