/*
 * Opens the detail screen for a tapped mood row. The row's position tag picks the mood, the list
 * fragment is hidden, and a MoodDetailFragment is added on the back stack.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

class MoodItemClickListener implements View.OnClickListener {
	final MoodListAdapter adapter;

	MoodItemClickListener(MoodListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer position that MoodListAdapter.getView writes on each bind, so a
		// recycled row still names its current item.
		Integer position = (Integer) v.getTag();

		FragmentTransaction transaction = adapter.fragment
				.getFragmentManager().beginTransaction();
		transaction.hide(adapter.fragment);
		transaction.add(R.id.fragment_container,
				MoodDetailFragment.newInstance(adapter.fragment.userId,
						adapter.getMood(position)));
		// Because the transaction is on the back stack, Back removes the detail fragment and shows
		// the hidden list again.
		transaction.addToBackStack(null);
		transaction.commit();
	}
}
