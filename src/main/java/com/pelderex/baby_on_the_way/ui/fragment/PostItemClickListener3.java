/*
 * Opens a favourite post's detail page in one back-stack transaction. The transaction hides the
 * current screen and adds a BbsPostDetailFragment to fragment_container, so Back removes the
 * detail and shows the hidden screen again.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

class PostItemClickListener3 implements View.OnClickListener {

    final PostsListAdapter adapter;

    PostItemClickListener3(PostsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        FragmentTransaction mTransaction;
        // When the favourites fragment is nested, the parent is hidden through the parent's own
        // manager, so the whole containing page goes away, not just this inner fragment.
        if (adapter.fragment.getParentFragment() != null) {
            mTransaction = adapter.fragment.getParentFragment().getFragmentManager().beginTransaction();
            mTransaction.hide(adapter.fragment.getParentFragment());
        } else {
            mTransaction = adapter.fragment.getFragmentManager().beginTransaction();
            mTransaction.hide(adapter.fragment);
        }
        mTransaction.add(R.id.fragment_container, BbsPostDetailFragment.newInstance(adapter.getPost(position)));
        mTransaction.addToBackStack(null);
        mTransaction.commit();
    }
}
