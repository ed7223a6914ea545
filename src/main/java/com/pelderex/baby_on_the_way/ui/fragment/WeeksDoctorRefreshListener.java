/*
 * Pull-list callbacks for the on-duty doctor list. A pull-to-refresh reloads the list through the
 * fragment's loadWeeksDoctor.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.widget.PullListView.OnPullListChangeListener;

class WeeksDoctorRefreshListener implements OnPullListChangeListener {
	final WeeksDoctorFragment weeksDoctorFragment;

	WeeksDoctorRefreshListener(WeeksDoctorFragment weeksDoctorFragment) {
		this.weeksDoctorFragment = weeksDoctorFragment;
	}

	/**
	 * Load-more does nothing here and does not call loadFinish.
	 */
	@Override
	public void onLoad() {

	}

	@Override
	public void onRefresh() {
		CrashLogger.log("devlog", "ACTION_GET_WEEKS_DOCTOR1");
		this.weeksDoctorFragment.loadWeeksDoctor();
	}

}
