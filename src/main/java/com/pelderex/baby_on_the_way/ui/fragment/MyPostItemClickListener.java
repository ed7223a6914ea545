/*
 * Opens the tapped post's detail fragment in R.id.fragment_container and hides the fragment
 * showing the list. When the list fragment is nested, its parent is hidden through the parent's
 * fragment manager instead. addToBackStack lets Back undo both the add and the hide, so the list
 * shows again.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

class MyPostItemClickListener implements View.OnClickListener{

	final MyPostAdapter adapter;
	
	MyPostItemClickListener(MyPostAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction ft;
		int position = (Integer) v.getTag();
		if (adapter.fragment.getParentFragment() != null) {
			ft = adapter.fragment.getParentFragment().getFragmentManager().beginTransaction();
			ft.hide(adapter.fragment.getParentFragment());
		} else {
			ft = this.adapter.fragment.getFragmentManager().beginTransaction();
			ft.hide(adapter.fragment);
		}
		ft.add(R.id.fragment_container, BbsPostDetailFragment.newInstance(this.adapter.getPost(position)));
		ft.addToBackStack(null);
		ft.commit();
	}

}
