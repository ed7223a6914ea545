package com.pelderex.baby_on_the_way.ui.widget.pull_refresh_listview;

/**
 * Told when the user pulls the list past its top or bottom; getCurrentMode says which.
 */
public interface OnRefreshListener {
    void onRefresh(PullToRefreshBase refreshView);
}
