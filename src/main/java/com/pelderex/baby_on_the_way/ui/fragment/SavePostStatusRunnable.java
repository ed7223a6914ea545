/*
 * Saves a boolean status for one post on a worker thread and reports the outcome as an
 * "ACTION_SAVE_POST_STATUS" broadcast. The result code is 0 on success, and on failure it is 1
 * with the exception message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class SavePostStatusRunnable implements Runnable {
    final SelfBeanmomSayHomepageFragment fragment;
    final String postId;
    final boolean status;

    SavePostStatusRunnable( final SelfBeanmomSayHomepageFragment context, final String postId, final boolean status ) {
        fragment = context;
        this.postId = postId;
        this.status = status;
    }

    @Override
    public void run() {
        Intent intent = new Intent( "ACTION_SAVE_POST_STATUS" );
        intent.setComponent( fragment.getBroadcastComponent() );
        try {
            // Only the post id and the flag are sent. The flag is fixed when the task is built, so
            // a later UI change does not affect this run.
            fragment.momTalkDao.saveMomTalkPostStatus( postId, status );
            intent.putExtra( "RESULT_CODE", 0 );
        } catch ( Exception exception ) {
            Logger.println( SelfBeanmomSayHomepageFragment.TAG, "savePostStatus", exception );
            intent.putExtra( "RESULT_CODE", 1 );
            intent.putExtra( "MSG", exception.getMessage() );
        }
        fragment.sendPrivateBroadcast( intent );
    }
}
