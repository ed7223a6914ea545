/*
 * Click handler for post rows. It reads the row position from the view tag, hides the current
 * screen, adds a BbsPostDetailFragment for that post into fragment_container and puts the step on
 * the back stack.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelderex.baby_on_the_way.R;

class AtMePostItemClickListener implements OnClickListener {
	final AtMePostAdapter adapter;

	AtMePostItemClickListener(AtMePostAdapter atMePostAdapter) {
		this.adapter = atMePostAdapter;
	}

	@Override
	public void onClick(View v) {
		// 取得Tag
		int position = (Integer) v.getTag();
		// 添加Fragment时，隐藏前一个Fragment
		FragmentTransaction ft = null;
		// When the posts fragment sits inside a parent fragment, the whole parent is hidden
		// through the parent's own manager; otherwise only this fragment is hidden.
		if (this.adapter.atMePostFragment.getParentFragment() != null) {
			ft = this.adapter.atMePostFragment.getParentFragment()
					.getFragmentManager().beginTransaction();
			ft.hide(this.adapter.atMePostFragment.getParentFragment());
		} else {
			ft = this.adapter.atMePostFragment.getFragmentManager()
					.beginTransaction();
			ft.hide(this.adapter.atMePostFragment);
		}
		ft.add(R.id.fragment_container, BbsPostDetailFragment
				.newInstance(this.adapter.getPost(position)));
		// Because the step is on the back stack, pressing back removes the detail fragment and
		// shows the hidden one again.
		ft.addToBackStack(null);
		ft.commit();
	}

}
