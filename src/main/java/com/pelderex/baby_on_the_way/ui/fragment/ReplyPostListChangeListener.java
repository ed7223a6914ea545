/*
 * Pull-list callbacks that use the fragment's isLoadingMore and isRefreshing flags to keep
 * load-more and refresh from running at the same time. A blocked request ends the list's pending
 * animation at once and shows a toast. Both paths call fetchTopPostList.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.widget.PullListView;

class ReplyPostListChangeListener implements
		PullListView.OnPullListChangeListener {

	final ReplyPostFragment fragment;

	ReplyPostListChangeListener(ReplyPostFragment fragmen) {
		this.fragment = fragmen;
	}

	/** 加载 */
	@Override
	public void onLoad() {
		CrashLogger.log("devuser", "加载刷新执行");
		if (fragment.isRefreshing) {
			// 若正在刷新，则忽略此次加载，并恢复列表状态
			fragment.postListView.loadFinish();
			CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_refreshing);
		} else {
			// 标示正在加载
			fragment.isLoadingMore = true;
			fragment.fetchTopPostList();
		}
	}

	/** 刷新 */
	@Override
	public void onRefresh() {
		CrashLogger.log("devuser", "下拉刷新执行");
		if (fragment.isLoadingMore) {
			// 若正在加载，则忽略此次刷新，并恢复列表状态
			fragment.postListView.refreshFinish();
			CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_loading);
		} else {
			fragment.isRefreshing = true;
			// Resetting pageNo makes the next fetch start from the first page again; for example,
			// after paging to 4, a refresh asks for page 1.
			fragment.pageNo = 1;
			fragment.fetchTopPostList();
		}
	}
	
}
