/*
 * Sends a comment: hides the keyboard for the clicked view, sets the activity window's soft input
 * mode, then asks the fragment to submit.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class ReplyClickListener2 implements View.OnClickListener {
    final BbsPostMoreReplylFragment fragment;

    ReplyClickListener2(BbsPostMoreReplylFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard(v);
        fragment.getActivity().getWindow().setSoftInputMode(16);
        fragment.submitComment();
    }
}
