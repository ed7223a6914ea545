/*
 * Opens a post detail when a post list row is clicked. The row's Integer tag gives the position,
 * the list fragment is hidden, and a BbsPostDetailFragment for that post is added on top.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

class PostClickListener implements View.OnClickListener {
    final PostListAdapter2 adapter;

    PostClickListener(PostListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();// 通过tag取位置
        FragmentManager fm = adapter.fragment.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(adapter.fragment);
        ft.add(R.id.fragment_container, BbsPostDetailFragment.newInstance(adapter.getPostAt(position)));
        // Added to the back stack so Back removes the detail and shows the hidden list again.
        ft.addToBackStack(null);
        ft.commit();
    }
}
