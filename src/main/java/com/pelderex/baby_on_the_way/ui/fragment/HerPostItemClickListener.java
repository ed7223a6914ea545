/*
 * Opens a post's detail screen when a row is tapped. It reads the row position from the view tag
 * and hides the fragment that owns the list, which is the parent fragment when nested and the list
 * fragment itself otherwise. It then adds BbsPostDetailFragment into fragment_container and puts
 * the change on the back stack, so Back restores the hidden fragment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

class HerPostItemClickListener implements View.OnClickListener {

    final HerPostAdapter adapter;

    HerPostItemClickListener(HerPostAdapter HerPostAdapter) {
        super();
        this.adapter = HerPostAdapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        FragmentTransaction ft;
        if (adapter.fragment.getParentFragment() != null) {
            ft = adapter.fragment.getParentFragment().getFragmentManager().beginTransaction();
            ft.hide(adapter.fragment.getParentFragment());
        } else {
            ft = adapter.fragment.getFragmentManager().beginTransaction();
            ft.hide(adapter.fragment);
        }
        ft.add(R.id.fragment_container, BbsPostDetailFragment.newInstance(adapter.getDto(position)));
        ft.addToBackStack(null);
        ft.commit();
    }
}
