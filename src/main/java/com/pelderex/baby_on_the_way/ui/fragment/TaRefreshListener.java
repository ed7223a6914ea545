/*
 * Pull-list callbacks for TaTheReplyPostFragment that keep refresh and load-more from overlapping,
 * using the fragment's refreshing and loadingMore flags. Each accepted gesture sets its own flag
 * and calls fetchReplyPostList. This class never clears either flag.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.widget.PullListView.OnPullListChangeListener;

class TaRefreshListener implements OnPullListChangeListener {

    final TaTheReplyPostFragment fragment;

    TaRefreshListener(TaTheReplyPostFragment tathereplypostfragment) {
        super();
        fragment = tathereplypostfragment;
    }

    public void onLoad() {
        CrashLogger.log("devlog", "\u52A0\u8F7D\u5237\u65B0\u6267\u884C");
        // While a refresh is running, a load-more gesture is closed at once and a toast is shown;
        // pageNo stays as it is.
        if (fragment.refreshing) {
            fragment.pullListView.loadFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_refreshing);
            return;
        } else {
            fragment.loadingMore = true;
            fragment.fetchReplyPostList();
            return;
        }
    }

    public void onRefresh() {
        CrashLogger.log("devlog", "\u4E0B\u62C9\u5237\u65B0\u6267\u884C");
        // The mirror case: while loading more, a pull-down is closed at once with a toast and no
        // fetch.
        if (fragment.loadingMore) {
            fragment.pullListView.refreshFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_loading);
            return;
        } else {
            fragment.refreshing = true;
            // Resetting pageNo before the fetch makes FetchReplyPostListTask2 request the first
            // page. If that page has posts, the task then moves pageNo to 2.
            fragment.pageNo = 1;
            fragment.fetchReplyPostList();
            return;
        }
    }
}
