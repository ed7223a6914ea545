/*
 * Opens a tapped draft for editing. It reads the row position from the view tag, hides the
 * fragment that hosts the draft list, and adds a BbsAddPostFragmentNew for that post into
 * fragment_container on the back stack.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

class MyDraftClickListener implements View.OnClickListener {


	 final MyDraftAdapter adapter;

	MyDraftClickListener(MyDraftAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Integer position = (Integer) v.getTag();

		FragmentTransaction transaction;
		// When the draft list is nested in a parent fragment, the parent is hidden through the
		// parent's own manager, so the whole host page is covered and not just the nested list.
		if (adapter.fragment.getParentFragment() != null) {
			transaction = adapter.fragment.getParentFragment().getFragmentManager()
					.beginTransaction();
			transaction.hide(adapter.fragment.getParentFragment());
		} else {
			transaction = adapter.fragment.getFragmentManager().beginTransaction();
			transaction.hide(adapter.fragment);
		}

		transaction.add(R.id.fragment_container,
				BbsAddPostFragmentNew.newInstance(adapter.fragment.getUserId(), true, MyDraftFragment.draftMode, adapter.getPost(position)));
		// Back pops the editor and shows the hidden fragment again.
		transaction.addToBackStack(null);

		transaction.commit();
	}
}
