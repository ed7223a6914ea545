/*
 * Posts a reply on a worker thread. The constructor captures the reply text, and run() strips the
 * leading "@name " mention and sends the text through the fragment's circleDao. It then reports
 * the outcome as a private "ACTION_ADD_COMMENT" broadcast with RESULT_CODE 0 or 1, followed by an
 * "action_add_new_comment" broadcast. It reads postId, replyToCommentId, replyToUserId and
 * replyToName from the fragment, so the comment click handler must set those before the task runs.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;

import shu.dong.shu.plugin.utils.Logger;

/**
 * @Description: 发表回帖的异步线程
 */
class AddCommentTask2 implements Runnable {
    final BbsPostDetailFragment fragment;
    final String content;

    AddCommentTask2(BbsPostDetailFragment fragment) {
        this.fragment = fragment;
        // Read here, on the UI thread, so the worker thread does not touch the view.
        this.content = fragment.replyInput.getText().toString();
    }

    @Override
    public void run() {
        Intent broadcast = new Intent("ACTION_ADD_COMMENT");
        broadcast.setComponent(fragment.getBroadcastComponent());
        try {
            fragment.commentSendFailed = false;
            // 去除 在点击发表回复的时候 显示的用户名, 例如哟@ 张三 你好, 其中@ 张三为显示的用户名
            String finalContent = content.trim();
            if (!TextUtils.isEmpty(fragment.replyToCommentId)) {
                // Example: with replyToCommentId "@nick " and input "@nick hello", the text sent
                // is "hello"; if the user edited the mention away, the text goes through
                // unchanged.
                if (finalContent.startsWith(fragment.replyToCommentId)) {
                    finalContent = finalContent.substring(fragment.replyToCommentId.length());
                }
            }
            fragment.circleDao.commentPost(fragment.getUserId(), fragment.postId, fragment.replyToUserId, fragment.replyToName,
                    finalContent);
            broadcast.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(BbsPostDetailFragment.TAG, "addComment", e);
            broadcast.putExtra("RESULT_CODE", 1);
            broadcast.putExtra("MSG", e.getMessage());
        }
        // check interrupted
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        // send the result
        fragment.sendPrivateBroadcast(broadcast);

        // broadcast the new comment
        Intent newComment = new Intent("com.pelderex.baby.action_add_new_comment");
        newComment.setClass(fragment.getActivity(), BbsPostDetailFragment.class);
        fragment.sendPrivateBroadcast(newComment);
    }
}
