/*
 * Reacts to pull-to-load and pull-to-refresh on the post list, and uses the fragment's refreshing
 * and loadingMore flags to allow only one of them at a time.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

class PostListChangeListener implements PullListView.OnPullListChangeListener {
    final BbsPostListFragment fragment;

    PostListChangeListener(BbsPostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        // While a refresh runs, the load gesture is closed at once and a toast tells the user to
        // wait.
        if (fragment.refreshing) {// 刷新过程中不加载
            fragment.postList.loadFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_refreshing);
        } else {
            fragment.loadingMore = true;
            // The adapter's last post id serves as the page token for the next page.
            fragment.loadPostList(fragment.postAdapter.getLastPostId());
        }
    }

    @Override
    public void onRefresh() {
        // The mirror-image guard: a refresh is refused while more posts are loading.
        if (fragment.loadingMore) {
            fragment.postList.refreshFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_loading);
        } else {
            fragment.refreshing = true;
            fragment.refreshPostList();
            fragment.loadMorePosts();
            fragment.loadPostList(null);// 为null,从头开始加载
        }
    }
}
