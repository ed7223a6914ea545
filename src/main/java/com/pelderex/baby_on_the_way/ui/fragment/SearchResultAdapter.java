/*
 * Lists the search fragment's dataList and hands each row's view to the fragment's createItemView,
 * along with the position, the recycled view and the item.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class SearchResultAdapter extends BaseAdapter {
    final AbsSearchFragment fragment;

    SearchResultAdapter(AbsSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.dataList.size();
}

    @Override
    public Object getItem(int position) {
        return fragment.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return fragment.createItemView(position, view, getItem(position));
    }
}
