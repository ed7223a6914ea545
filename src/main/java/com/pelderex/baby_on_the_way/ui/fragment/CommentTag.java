/*
 * Holds a comment row position and a child reply index, where -1 means the top-level comment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

public class CommentTag {
    final CommentAdapter adapter;

    public CommentTag(CommentAdapter adapter, int position, int childIndex) {
        this.adapter = adapter;
        this.position = position;
        this.childIndex = childIndex;
    }

    int position;// 回复列表position
    int childIndex;
};
