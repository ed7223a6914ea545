/*
 * Turns a tap on a comment row into onCommentItemClick on the outer adapter's callback. It passes
 * the talk row position held by the comment adapter and the comment index read from the row's tag.
 */
package com.pelderex.baby_on_the_way.adapter;

import android.view.View;

import com.pelderex.baby_on_the_way.dto.MomTalkDto;

class CommentClickListener implements View.OnClickListener{
    final CommentAdapter adapter;

    CommentClickListener(CommentAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        MomTalkDto.Commentlist comment=adapter.getComment(position);
        adapter.adapter.callback.onCommentItemClick(adapter.position, position);
    }
}
