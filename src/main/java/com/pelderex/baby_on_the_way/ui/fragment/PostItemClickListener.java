/*
 * Click handler for a whole post row. It closes the keyboard, reads the row position that getView
 * stored in the view's plain tag, and opens the post detail fragment over the current list.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.pelderex.baby_on_the_way.R;

class PostItemClickListener implements View.OnClickListener {
    final PostListAdapter adapter;

    PostItemClickListener(PostListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.hideInputMethod();
        // Adjust-pan mode is set before the detail screen is shown, so its keyboard pans the
        // window instead of resizing it.
        adapter.fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        int position = (Integer)v.getTag();
        FragmentTransaction trans;

        // When the list sits inside a parent fragment, the parent is hidden through the parent's
        // manager. Otherwise the list fragment itself is hidden.
        if (adapter.fragment.getParentFragment() != null) {
            trans = adapter.fragment.getParentFragment().getFragmentManager().beginTransaction();
            trans.hide(adapter.fragment.getParentFragment());
        } else {
            trans = adapter.fragment.getFragmentManager().beginTransaction();
            trans.hide(adapter.fragment);
        }

        trans.add(R.id.fragment_container, BbsPostDetailFragment.newInstance(adapter.getPost(position)));
        // Adding to the back stack lets Back undo the transaction, which removes the detail
        // fragment and shows the hidden fragment again.
        trans.addToBackStack(null);
        trans.commit();
    }
}
