/*
 * Gives a list view the data list of an AbsListFragment and hands the building of each row back to
 * that fragment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class AbsListAdapter extends BaseAdapter {
	
	protected AbsListAdapter(AbsListFragment fm) {
		fragment = fm;
	}
	
	@Override
	public int getCount() {
		return fragment.dataList.size();
	}

	@Override
	public Object getItem(int index) {
		return fragment.dataList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The fragment inflates a new row or reuses convertView, and gets the item at this
		// position.
		return fragment.createItemView(position, convertView, getItem(position));
	}

	final AbsListFragment fragment;
}
