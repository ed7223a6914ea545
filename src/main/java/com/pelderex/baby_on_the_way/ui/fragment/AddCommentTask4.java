/*
 * Runs on a worker thread to post a comment through the fragment's circle DAO, then reports back
 * by private broadcast. The result intent carries RESULT_CODE 0 on success, or 1 plus the
 * exception message under MSG. A second broadcast, addressed to BbsPostDetailFragment, follows it.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class AddCommentTask4 implements Runnable {
    final CommentFragment fragment;
    final String content;

    AddCommentTask4(CommentFragment fragment) {
        this.fragment = fragment;
        // Read here, on the UI thread, so the worker thread does not touch the view.
        this.content = fragment.contentEditText.getText().toString();
    }

    public void run() {
        Intent postIntent = new Intent("ACTION_ADD_COMMENT");
        postIntent.setComponent(this.fragment.getBroadcastComponent());
        try {
            // The post id, the target comment's id and its creator's id all come from the
            // fragment's dto; the text is the snapshot taken in the constructor.
            this.fragment.circleDao.commentPost(this.fragment.getUserId(), this.fragment.dto.getPostsid(), this.fragment.dto.getId(), this.fragment.dto.getCreaterid(), this.content);
            postIntent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(CommentFragment.TAG, "addComment", e);
            postIntent.putExtra("RESULT_CODE", 1);
            postIntent.putExtra("MSG", e.getMessage());
        }
        // An interrupted thread sends neither broadcast, so a task stopped through shutdown
        // reports nothing.
        if (!Thread.currentThread().isInterrupted()) {
            this.fragment.sendPrivateBroadcast(postIntent);
            Intent secondaryIntent = new Intent("com.pelderex.baby.action_add_new_comment");
            secondaryIntent.setClass(this.fragment.getActivity(), BbsPostDetailFragment.class);
            this.fragment.sendPrivateBroadcast(secondaryIntent);
        }
    }
}
