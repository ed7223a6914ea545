/*
 * On a click, opens the author's homepage for the CommentlistEntity fixed at construction. It
 * hands that entity's user type, creator id, nickname and icon path to the fragment's
 * openHomepage.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.dto.CommentlistEntity;

class CommentAuthorClickListener implements View.OnClickListener {
    final BbsPostMoreReplylFragment fragment;
    final CommentlistEntity comment;

    CommentAuthorClickListener(BbsPostMoreReplylFragment fragment, CommentlistEntity entity) {
        this.fragment = fragment;
        comment = entity;
    }

    @Override
    public void onClick(View v) {
        fragment.openHomepage(comment.getUsertypecode(), comment.getCreaterid(), comment.getNickname(), comment.getIconpath());
    }
}
