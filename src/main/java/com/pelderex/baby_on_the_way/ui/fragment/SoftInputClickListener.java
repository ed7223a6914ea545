/*
 * Click handler that hides the keyboard for the clicked view, sets the window's soft input mode to
 * adjust-resize, then calls sendComment, in that order.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;
import android.view.WindowManager;

class SoftInputClickListener implements View.OnClickListener {


    SoftInputClickListener(BbsPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    final BbsPostDetailFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard(v);
        fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        fragment.sendComment();
    }

}
