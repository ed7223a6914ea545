/*
 * Opens the homepage of a post's author by passing the post's user type code, creator id, nickname
 * and icon path to the fragment's openHomepage.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.dto.NewMyPostDto;

class PostUserClickListener implements View.OnClickListener {

    PostUserClickListener(BbsPostDetailFragment fragment, NewMyPostDto post) {
        this.fragment = fragment;
        this.post = post;
    }

    final BbsPostDetailFragment fragment;
    final NewMyPostDto post;

    @Override
    public void onClick(View v) {
        fragment.openHomepage(post.getUsertypecode(), post.getCreaterid(), post.getNickname(), post.getIconpath());
    }

}
