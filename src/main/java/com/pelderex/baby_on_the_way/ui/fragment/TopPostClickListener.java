/*
 * Opens a top post. It takes the row position from the view's tag, hides the list fragment and
 * adds a detail fragment for that post to fragment_container. The transaction is recorded on the
 * back stack, so Back returns to the list.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

class TopPostClickListener implements View.OnClickListener {
    final TopPostAdapter adapter;

    TopPostClickListener(TopPostAdapter adapter)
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
