/*
 * Handles the send button: it hides the keyboard for the tapped view, then submits
 * fragment.replyComment, the reply target last set by MomTalkAdapterListener.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class MomTalkClickListener implements View.OnClickListener {

    final MomTalkFragment fragment;

    MomTalkClickListener(MomTalkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard(v);
        fragment.sendComment(fragment.replyComment);
    }
}
