package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class AddCommentTask3 implements Runnable {
    final BbsPostMoreReplylFragment fragment;
    final String content;

    AddCommentTask3(BbsPostMoreReplylFragment fragment) {
        this.fragment = fragment;
        // Read here, on the UI thread, so the worker thread does not touch the view.
        this.content = fragment.contentInput.getText().toString();
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_ADD_COMMENT");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            // The reply target is read from the fragment when the task runs, not when it is
            // created.
            fragment.circleDao.commentPost(fragment.getUserId(), fragment.postsId, fragment.replyToId, fragment.replyToCreaterId, content);
            intent.putExtra("RESULT_CODE", 0);
        }
        catch (Exception exception)
        {
            Logger.println(BbsPostMoreReplylFragment.TAG2, "addComment", exception);
            // On failure RESULT_CODE is 1 and MSG holds the exception message. On success it is 0.
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", exception.getMessage());
        }
        // An interrupted task sends nothing, so the detail page is not notified either.
        boolean interrupted = Thread.currentThread().isInterrupted();
        if (!interrupted)
        {
            fragment.sendPrivateBroadcast(intent);

            // notify the post detail page
            Intent intent2 = new Intent("com.pelderex.baby.action_add_new_comment");
            intent2.setClass(fragment.getActivity(), BbsPostDetailFragment.class);
            fragment.sendPrivateBroadcast(intent2);
        }

    }
}
