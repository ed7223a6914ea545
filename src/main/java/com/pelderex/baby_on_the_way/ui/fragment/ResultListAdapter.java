/*
 * List adapter that reads its rows from the owning fragment's resultList and has the fragment
 * build each row view. It holds no data itself, so the fragment must change that list before the
 * adapter is notified.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ResultListAdapter extends BaseAdapter {
    final AbsResultFragment fragment;

	protected ResultListAdapter(AbsResultFragment fragment) {
        this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.resultList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.resultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled view and the row's item both go to the fragment, which decides how to reuse
		// the view.
		return fragment.createItemView(position, convertView, getItem(position));
	}

}
