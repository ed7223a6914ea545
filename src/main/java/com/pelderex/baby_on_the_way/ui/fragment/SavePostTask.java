/*
 * Posts a comment or reply on a worker thread. The target ids come from the CommentEntity given at
 * construction, and the text comes from sayContentEdit. The outcome goes to MomTalkFragment as
 * ACTION_COMMENT, with RESULT_CODE 0, or 1 plus MSG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.CommentEntity;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 妈咪说，评论的内容，异步任务，有主动终止的功能
 */
class SavePostTask implements Runnable {

    final MomTalkFragment fragment;
    final CommentEntity comment;

    SavePostTask(MomTalkFragment fragment, CommentEntity comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_COMMENT");
        intent.setComponent(fragment.getBroadcastComponent());

        try {
            // The text is read and trimmed when run() executes, so it is whatever the input holds
            // then, with leading and trailing whitespace removed.
            String commentTxt = fragment.sayContentEdit.getText().toString().trim();
            fragment.momTalkDao.commentMomTalkPost(fragment.userId,
                    comment.getPostId(), comment.getParentId(), comment.getTouserId(), commentTxt);
            intent.putExtra("RESULT_CODE", 0);
        }
        catch (Exception e) {
            Logger.println(MomTalkFragment.LOG_TAG, "savePost", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // There is no interruption check, so the result is broadcast even if the thread was
        // interrupted.
        fragment.sendPrivateBroadcast(intent);
    }
}
