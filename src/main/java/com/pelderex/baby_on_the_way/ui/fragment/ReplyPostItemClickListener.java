/*
 * Row click handler that opens the post detail screen. It hides the reply list, or its parent
 * fragment when nested, and adds BbsPostDetailFragment for the tapped post into
 * fragment_container. The transaction goes on the back stack, so back returns to the list.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

class ReplyPostItemClickListener implements View.OnClickListener {

	final ReplyPostAdapter adapter;

	ReplyPostItemClickListener(ReplyPostAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// 替代碎片
		FragmentTransaction ft = null;
		if(adapter.fragment.getParentFragment() != null) {
			ft = adapter.fragment.getParentFragment().getFragmentManager().beginTransaction();
			ft.hide(adapter.fragment.getParentFragment());	
		} else {
			ft = adapter.fragment.getFragmentManager().beginTransaction();
			ft.hide(adapter.fragment);
		}
		ft.add(R.id.fragment_container, BbsPostDetailFragment.newInstance(adapter.getPost(position)));
		ft.addToBackStack(null);
		ft.commit();
	}
	
}
