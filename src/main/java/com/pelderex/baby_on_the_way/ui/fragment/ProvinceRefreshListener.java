/*
 * A pull-to-refresh on the province list sets the fragment's refreshing flag and starts a new
 * province fetch; pulling to load more does nothing.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import shu.dong.shu.plugin.widget.PullListView;

class ProvinceRefreshListener implements PullListView.OnPullListChangeListener {
    final InfoProvinceListFragment fragment;

    ProvinceRefreshListener(InfoProvinceListFragment infoProvinceListFragment) {
        this.fragment = infoProvinceListFragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshing = true;
        fragment.fetchProvinceList();
    }

    @Override
    public void onLoad() {
    }
}
