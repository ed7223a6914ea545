/*
 * Background job that posts one comment through the fragment's DAO and reports the outcome by
 * private broadcast. The constructor runs on the caller's thread and captures the text, and run()
 * does the network call on a worker. Its result intent carries RESULT_CODE 0 on success, or 1 with
 * the exception message under MSG. A second broadcast then tells the post detail screen that a new
 * comment exists.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class AddCommentTask implements Runnable {
    final BbsAddCommentFragment fragment;
    final String content;

    AddCommentTask(BbsAddCommentFragment fragment) {
        this.fragment = fragment;
        // Read here, on the UI thread, so the worker thread does not touch the view.
        this.content = fragment.commentInput.getText().toString();
    }

    @Override
    public void run() {
        {
            // The result intent is aimed at the fragment's own broadcast component, so only that
            // receiver handles it.
            Intent intent = new Intent("ACTION_ADD_COMMENT");
            intent.setComponent(fragment.getBroadcastComponent());

            try {
                fragment.circleDao.commentPost(fragment.userId, fragment.postId, fragment.parentId, null, content);
                intent.putExtra("RESULT_CODE", 0);

            } catch(Exception ex) {
                Logger.println(BbsAddCommentFragment.TAG, "addComment", ex);
                intent.putExtra("RESULT_CODE", 1);
                intent.putExtra("MSG", ex.getMessage());
            }

            // If the worker was interrupted while the call ran, no broadcast goes out, so a closed
            // screen gets no late result.
            if (!Thread.currentThread().isInterrupted()) {
                fragment.sendPrivateBroadcast(intent);
                // This notice is sent after every uninterrupted run, whether the post succeeded or
                // failed.
                Intent intent2 = new Intent("com.pelderex.baby.action_add_new_comment");
                intent2.setClass(fragment.getActivity(), BbsPostDetailFragment.class);
                fragment.sendPrivateBroadcast(intent2);
            }
        }
    }
}
