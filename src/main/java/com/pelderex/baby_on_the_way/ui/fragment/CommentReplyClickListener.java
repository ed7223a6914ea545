/*
 * Tapping a reply row makes that reply the target of the next comment. It sets the fragment's
 * replyToId and replyToCreaterId and changes the input hint. The hint is @ plus the nickname and a
 * space, or @ plus the anonymous string when the author is the post's creator. The input then
 * takes focus.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.ChildlistEntity;

class CommentReplyClickListener implements View.OnClickListener {
    final CommentAdapter2 adapter;

    CommentReplyClickListener(CommentAdapter2 adapter)
    {
        this.adapter = adapter;


    }

    @Override
    public void onClick(View v) {
        // The position comes from the row's plain tag set in CommentAdapter2.getView.
        int position = (Integer)v.getTag();
        ChildlistEntity comment = adapter.getComment(position);
        adapter.fragment.replyToId = comment.getId();
        adapter.fragment.replyToCreaterId = comment.getCreaterid();

        if (adapter.fragment.isPostCreater(adapter.fragment.replyToCreaterId)) {
            adapter.fragment.contentInput.setHint(
                    "@" + adapter.fragment.getString(R.string.anonymous) + " "
            );
        } else {
            adapter.fragment.contentInput.setHint("@" + comment.getNickname() + " ");
        }

        adapter.fragment.focusInput();
    }
}
