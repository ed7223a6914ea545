/*
 * Pull handler for the user's circle list: pull-to-refresh reloads the whole list through the
 * fragment, and load-more does nothing.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import shu.dong.shu.plugin.widget.PullListView.OnPullListChangeListener;

class MyCirclePullListener implements OnPullListChangeListener {

	final BbsMyCircleFragment fragment;
	
	MyCirclePullListener(BbsMyCircleFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh() {
		fragment.loadCircles();
	}

	@Override
	public void onLoad() {
		// do nothing
	}

}
