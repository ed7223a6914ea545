package com.pelderex.baby_on_the_way.ui.widget.pull_refresh_listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled past its first or last row (see PullToRefreshBase).
 */
public class PullToRefreshListView extends PullToRefreshBase {
    private final ListView listView;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        // The pull indicator's row: list positions of the items start at 1, as the item listeners count them.
        listView.addHeaderView(new View(context), null, false);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    @Override
    protected boolean isAtStart() {
        return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
    }

    @Override
    protected boolean isAtEnd() {
        int count = listView.getChildCount();
        return count == 0 || (listView.getLastVisiblePosition() == listView.getCount() - 1 && listView.getChildAt(count - 1).getBottom() <= listView.getHeight());
    }
}
