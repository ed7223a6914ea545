package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.CommentEntity;

import shu.dong.shu.plugin.utils.Logger;

/**
 * Posts a comment off the UI thread and broadcasts "ACTION_COMMENT" with the outcome.
 */
class CommentRunnable implements Runnable {
    final SelfBeanmomSayHomepageFragment fragment;
    final CommentEntity entity;
    final String text;

    CommentRunnable( final SelfBeanmomSayHomepageFragment context, final CommentEntity entity ) {
        this.fragment = context;
        this.entity = entity;
        this.text = context.sayEditText.getText().toString().trim();
    }

    @Override
    public void run() {
        Intent intent = new Intent( "ACTION_COMMENT" );
        intent.setComponent( fragment.getBroadcastComponent() );
        try {
            // The text was read and trimmed when the task was created, on the calling thread,
            // so the view is not touched from this worker thread.
            // The entity supplies the post, the parent comment and the recipient. The logged-in
            // user is the author.
            fragment.momTalkDao.commentMomTalkPost( fragment.myUserId, entity.getPostId(), entity.getParentId(), entity.getTouserId(), text );
            intent.putExtra( "RESULT_CODE", 0 );
        } catch ( Exception exception ) {
            Logger.println( SelfBeanmomSayHomepageFragment.TAG, "savePost", exception );
            // Failure is RESULT_CODE 1, with the exception message in MSG.
            intent.putExtra( "RESULT_CODE", 1 );
            intent.putExtra( "MSG", exception.getMessage() );
        }
        fragment.sendPrivateBroadcast( intent );
    }
}
