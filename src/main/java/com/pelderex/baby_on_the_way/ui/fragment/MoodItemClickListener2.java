package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

class MoodItemClickListener2 implements View.OnClickListener {
	
	final MoodListAdapter2 adapter;
	
	MoodItemClickListener2(MoodListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the row position set in getView.
		int tag = Integer.class.cast(v.getTag());
		// This uses the parent's manager, so this fragment must be nested; the detail page is
		// added over the parent, and Back returns to it.
		FragmentTransaction transaction = adapter.fragment.getParentFragment().getFragmentManager().beginTransaction();
		transaction.hide(adapter.fragment.getParentFragment());
		transaction.add(R.id.fragment_container, MoodDetailFragment.newInstance(adapter.fragment.userId, adapter.getMood(tag)));
		transaction.addToBackStack(null);  //设置此base为返回栈，按返回钮
		transaction.commit();
	}

}
