/*
 * Background job that records an upvote on one comment for the current user through the fragment's
 * circle DAO, then reports the outcome by private broadcast. The result intent carries RESULT_CODE
 * 0 on success, or 1 plus the exception message under MSG on failure.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class AddCommentVoteTask implements Runnable {

    AddCommentVoteTask(BbsPostDetailFragment fragment, String commentId) {
        this.fragment = fragment;
        this.commentId = commentId;
    }

    final BbsPostDetailFragment fragment;
    final String commentId;

    @Override
    public void run() {
        Intent resultIntent = new Intent("ACTION_ADD_COMMENT_VOTE");
        resultIntent.setComponent(fragment.getBroadcastComponent());
        try {
            // The third argument is passed as true; any exception from the DAO becomes a failure
            // result instead of escaping the thread.
            fragment.circleDao.voteComment(fragment.getUserId(), commentId, true);
            resultIntent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(BbsPostDetailFragment.TAG, "addCommentVote", e);
            resultIntent.putExtra("RESULT_CODE", 1);
            resultIntent.putExtra("MSG", e.getMessage());
        }
        // If the running thread was interrupted, neither broadcast is sent; otherwise the second
        // intent goes out after the result, whether the vote succeeded or failed.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(resultIntent);

            // 广播该评论已点赞
            Intent ibroadcast = new Intent("com.pelderex.baby.action_add_new_comment_vote");
            ibroadcast.setClass(fragment.getActivity(), BbsPostDetailFragment.class);
            fragment.sendPrivateBroadcast(ibroadcast);
        }
    }

}
