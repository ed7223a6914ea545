/*
 * Pull-list callbacks for TopTabFragment: pulling down reloads the doctor ranking for the current
 * tabType through fetchDoctorInfo, and load-more gestures are ignored.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.widget.PullListView.OnPullListChangeListener;

class TopTabRefreshListener implements OnPullListChangeListener {

    final TopTabFragment fragment;

    TopTabRefreshListener(TopTabFragment toptabfragment) {
        super();
        fragment = toptabfragment;
    }

    public void onLoad() {
    }

    public void onRefresh() {
        CrashLogger.log("devlog", "onRefresh() --> whichRank = " + fragment.tabType);
        fragment.fetchDoctorInfo();
    }
}
