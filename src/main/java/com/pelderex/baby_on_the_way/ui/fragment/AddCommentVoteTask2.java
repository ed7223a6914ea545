/*
 * Records a comment vote off the UI thread and reports the outcome by broadcast. The constructor
 * stores the string that run passes to the DAO's voteComment, together with the user id and true.
 * The result goes to the fragment's component as RESULT_CODE 0, or as 1 with the exception
 * message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class AddCommentVoteTask2 implements Runnable {
    final BbsPostMoreReplylFragment fragment;
    final String commentContent;
    AddCommentVoteTask2(BbsPostMoreReplylFragment fragment, String s)
    {
        this.fragment = fragment;
        commentContent = s;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_ADD_COMMENT_VOTE");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            fragment.circleDao.voteComment(fragment.getUserId(), commentContent, true);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(BbsPostMoreReplylFragment.TAG2, "addCommentVote", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }

        // An interrupted worker sends neither broadcast, so neither the fragment nor the post
        // detail page hears of the vote.
        boolean interrupted = Thread.currentThread().isInterrupted();
        if (!interrupted){
            fragment.sendPrivateBroadcast(intent);

            // notify the post detail page
            Intent intent2 = new Intent("com.pelderex.baby.action_add_new_comment_vote");
            intent2.setClass(fragment.getActivity(), BbsPostDetailFragment.class);
            fragment.sendPrivateBroadcast(intent2);
        }
    }
}
