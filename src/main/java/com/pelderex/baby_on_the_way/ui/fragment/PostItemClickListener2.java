/*
 * Opens a post from the list. It reads the row position from the view's tag, hides the list
 * fragment and adds a detail fragment for that post to fragment_container. The transaction goes on
 * the back stack, so Back removes the detail and shows the list again.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

class PostItemClickListener2 implements View.OnClickListener {
    final BbsPostAdapter adapter;

    PostItemClickListener2(BbsPostAdapter adapter)
    {
        this.adapter = adapter;


    }

    @Override
    public void onClick(View v) {
        int position = (Integer)v.getTag();

        FragmentTransaction transaction = adapter.fragment.getFragmentManager().beginTransaction();
        transaction.hide(adapter.fragment);
        transaction.add(R.id.fragment_container, BbsPostDetailFragment.newInstance(
                adapter.getPost(position)
        ));
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
