/*
 * Pull-to-refresh callback for the province list: a pull sets fragment.refreshing and then reloads
 * the list, and the load-more callback does nothing.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import shu.dong.shu.plugin.widget.PullListView;

class PullRefreshListener4 implements PullListView.OnPullListChangeListener {
	final NewsProvinceListFragment fragment;

	PullRefreshListener4(NewsProvinceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refreshing = true;
		fragment.loadProvinceList();
	}

	@Override
	public void onLoad() {
	}

}
