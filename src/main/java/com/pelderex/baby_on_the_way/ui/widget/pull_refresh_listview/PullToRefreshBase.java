package com.pelderex.baby_on_the_way.ui.widget.pull_refresh_listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Watches the touches on its content: a drag down while the content is at its start, or up while
 * it is at its end, longer than a threshold starts a refresh in that direction (if the mode
 * allows it) until onRefreshComplete.
 */
public abstract class PullToRefreshBase extends FrameLayout {
    private RefreshMode mode = RefreshMode.PULL_FROM_START;
    private RefreshMode currentMode = RefreshMode.PULL_FROM_START;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract boolean isAtStart();

    protected abstract boolean isAtEnd();

    public void setMode(RefreshMode mode) {
        this.mode = mode;
    }

    public RefreshMode getCurrentMode() {
        return currentMode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
            float dy = ev.getY() - downY;
            float threshold = 48 * getResources().getDisplayMetrics().density;
            if (dy > threshold && isAtStart() && mode.allows(RefreshMode.PULL_FROM_START)) {
                startRefresh(RefreshMode.PULL_FROM_START);
            } else if (-dy > threshold && isAtEnd() && mode.allows(RefreshMode.PULL_FROM_END)) {
                startRefresh(RefreshMode.PULL_FROM_END);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh(RefreshMode pull) {
        refreshing = true;
        currentMode = pull;
        listener.onRefresh(this);
    }
}
