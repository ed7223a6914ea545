/*
 * Opens the comment page for a tapped row of AtMeCommentAdapter, reading the row position from the
 * view's tag and adding the page over the hidden fragment, or over its parent when nested, with a
 * back stack entry.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

class CommentClickListener2 implements View.OnClickListener {
	
	final AtMeCommentAdapter owner;
	
	CommentClickListener2(AtMeCommentAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer; any other type throws ClassCastException.
		int position = Integer.class.cast(v.getTag());
		FragmentTransaction transaction;
		if (owner.fragment.getParentFragment() != null) {
			transaction = owner.fragment.getParentFragment().getFragmentManager().beginTransaction();
			transaction.hide(owner.fragment.getParentFragment());
		} else {
			transaction = owner.fragment.getFragmentManager().beginTransaction();
			transaction.hide(owner.fragment);
		}
		transaction.add(R.id.fragment_container, CommentFragment.newInstance(owner.getItemAt(position)));
		transaction.addToBackStack(null);
		transaction.commit();
	}

}
