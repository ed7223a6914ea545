/*
 * Turns pull gestures on the comment list into fetches. The fragment's refreshing and loadingMore
 * flags keep pull-to-refresh and load-more from running at the same time.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

class CommentPullListener implements PullListView.OnPullListChangeListener {

    final BbsPostMoreReplylFragment fragment;

    CommentPullListener(BbsPostMoreReplylFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // A refresh asked for during load-more is ended at once with a toast, and no fetch starts.
        if (fragment.loadingMore) {
            fragment.commentList.refreshFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_loading);
        } else {

            fragment.refreshing = true;
            // reset page index
            fragment.pageIndex = 1;
            fragment.fetchCommentList();
        }
    }

    @Override
    public void onLoad() {
        // The reverse case: a load-more during a refresh ends at once with a toast.
        if (fragment.refreshing) {
            fragment.commentList.loadFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_refreshing);
        } else {
            // Load-more keeps pageIndex as the last fetch left it, for example 3 after pages 1 and
            // 2 came back non-empty.
            fragment.loadingMore = true;
            fragment.fetchCommentList();
        }
    }
}
