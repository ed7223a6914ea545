/*
 * Opens the homepage of a comment's author by passing the comment's user type code, creator id,
 * nickname and icon path to the fragment's openHomepage.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.dto.NewMyCommentDto;

class CommentUserClickListener implements View.OnClickListener {

    CommentUserClickListener(BbsPostDetailFragment fragment, NewMyCommentDto comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    final BbsPostDetailFragment fragment;
    final NewMyCommentDto comment;

    @Override
    public void onClick(View v) {
        fragment.openHomepage(comment.getUsertypecode(), comment.getCreaterid(), comment.getNickname(), comment.getIconpath());
    }

}
