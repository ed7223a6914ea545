/*
 * Deletes one post on a worker thread and reports the outcome as an "ACTION_DELETE_POST"
 * broadcast. The result code is 0 on success, and on failure it is 1 with the exception message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class DeletePostRunnable implements Runnable {
    final SelfBeanmomSayHomepageFragment fragment;
    final String postId;

    DeletePostRunnable( final SelfBeanmomSayHomepageFragment context, final String postId ) {
        fragment = context;
        this.postId = postId;
    }

    @Override
    public void run() {
        Intent broadcastIntent = new Intent( "ACTION_DELETE_POST" );
        broadcastIntent.setComponent( fragment.getBroadcastComponent() );
        try {
            // Only the post id is passed, so the logged-in user's id takes no part in the delete
            // request.
            fragment.momTalkDao.deleteMomTalkPost( postId );
            broadcastIntent.putExtra( "RESULT_CODE", 0 );
        } catch ( Exception exception ) {
            Logger.println( SelfBeanmomSayHomepageFragment.TAG, "savePost", exception );
            broadcastIntent.putExtra( "RESULT_CODE", 1 );
            broadcastIntent.putExtra( "MSG", exception.getMessage() );
        }
        // One broadcast is sent per run, after either path.
        fragment.sendPrivateBroadcast( broadcastIntent );
    }
}
