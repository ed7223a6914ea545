package com.pelderex.baby_on_the_way.ui.widget.pull_refresh_listview;

/**
 * Which pulls a PullToRefreshBase answers; also tells a listener which pull started a refresh.
 */
public enum RefreshMode {
    DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

    boolean allows(RefreshMode pull) {
        return this == BOTH || this == pull;
    }
}
