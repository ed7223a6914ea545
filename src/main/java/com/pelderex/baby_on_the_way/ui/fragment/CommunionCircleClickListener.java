/*
 * Opens the post list for the tapped circle. It reads the row position from the view tag, hides
 * the communion fragment's parent, and adds a post-list fragment for that circle to the shared
 * container. The transaction goes on the back stack, so Back restores the parent.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelderex.baby_on_the_way.R;

class CommunionCircleClickListener implements OnClickListener {

	final CommunionCircleAdapter adapter;

	CommunionCircleClickListener(CommunionCircleAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		FragmentTransaction transaction = adapter.fragment.getParentFragment()
				.getFragmentManager().beginTransaction();
		transaction.hide(adapter.fragment.getParentFragment());
		transaction
				.add(R.id.fragment_container, BbsPostListFragment.createWithParentCircle(adapter.getCircle(position)));
		transaction.addToBackStack(null);
		transaction.commit();
	}

}
