/*
 * On a click, passes the id of the CommentlistEntity fixed at construction to the fragment's
 * voteComment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.dto.CommentlistEntity;

class CommentVoteClickListener implements View.OnClickListener {
    final BbsPostMoreReplylFragment fragment;
    final CommentlistEntity comment;

    CommentVoteClickListener(BbsPostMoreReplylFragment fragment, CommentlistEntity entity) {
        this.fragment = fragment;
        comment = entity;
    }

    @Override
    public void onClick(View v) {
        fragment.voteComment(comment.getId());
    }

}
