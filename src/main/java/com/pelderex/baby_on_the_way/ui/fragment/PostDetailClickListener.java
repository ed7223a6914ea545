/*
 * Row click handler for ReplyPostAdapter2 that opens the tapped post in a BbsPostDetailFragment.
 * The row's plain tag must be its Integer position. One back-stack transaction hides the current
 * screen and adds the detail fragment to R.id.fragment_container, so pressing Back removes the
 * detail and shows the hidden fragment again.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

class PostDetailClickListener implements android.view.View.OnClickListener {

    final ReplyPostAdapter2 adapter;

    PostDetailClickListener(ReplyPostAdapter2 replypostadapter2) {
        super();
        adapter = replypostadapter2;
    }

    public void onClick(View view) {
        // This reads the plain Integer tag that getView sets last on each row, not one of the
        // keyed tags.
        int i = ((Integer)view.getTag()).intValue();
        FragmentTransaction fragmenttransaction;
        // Hide the hosting fragment (the parent if nested) before showing the post detail
        if (adapter.fragment.getParentFragment() != null) {
            fragmenttransaction = adapter.fragment.getParentFragment().getFragmentManager().beginTransaction();
            fragmenttransaction.hide(adapter.fragment.getParentFragment());
        } else
        {
            fragmenttransaction = adapter.fragment.getFragmentManager().beginTransaction();
            fragmenttransaction.hide(adapter.fragment);
        }
        BbsPostDetailFragment bbspostdetailfragment = BbsPostDetailFragment.newInstance(adapter.getPost(i));
        fragmenttransaction.add(R.id.fragment_container, bbspostdetailfragment);
        fragmenttransaction.addToBackStack(null);
        fragmenttransaction.commit();
    }
}
