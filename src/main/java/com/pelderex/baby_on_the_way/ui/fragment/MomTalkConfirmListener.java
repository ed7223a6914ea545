/*
 * Confirms a post deletion: it dismisses fragment.dialog first, then deletes the post whose id was
 * captured when this listener was built.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class MomTalkConfirmListener implements View.OnClickListener {

    final MomTalkFragment fragment;
    final String postId;

    MomTalkConfirmListener(MomTalkFragment fragment, String postId) {
        this.fragment = fragment;
        this.postId = postId;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
        fragment.deletePost(postId);
    }
}
