/*
 * Click handler for a post's author icon. It opens the author's profile through the adapter, but
 * only for posts that are not anonymous.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.dto.NewMyPostDto;

class PostIconClickListener implements View.OnClickListener {
    final PostListAdapter adapter;
    final NewMyPostDto post;

    PostIconClickListener(PostListAdapter adapter, NewMyPostDto post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        // Anonymous posts are filtered out here, because getView attaches this listener to every
        // row's icon.
        if (!post.isanonymous()) {
            adapter.openAuthorProfile(post);
        }
    }
}
