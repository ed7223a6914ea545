/*
 * Follows one user on a worker thread and reports the outcome as an "ACTION_FOLLOW" broadcast. The
 * result code is 0 on success, and on failure it is 1 with the exception message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class FollowRunnable implements Runnable {
    final SelfBeanmomSayHomepageFragment fragment;
    final String userId;

    FollowRunnable( final SelfBeanmomSayHomepageFragment context, final String userId ) {
        fragment = context;
        this.userId = userId;
    }

    @Override
    public void run() {
        Intent broadcastIntent = new Intent( "ACTION_FOLLOW" );
        broadcastIntent.setComponent( fragment.getBroadcastComponent() );
        try {
            // The logged-in user follows userId. Both ids are handed to the data access object as
            // they are.
            fragment.momTalkDao.followBeanmom( fragment.myUserId, userId );
            broadcastIntent.putExtra( "RESULT_CODE", 0 );
        } catch ( Exception exception ) {
            Logger.println( SelfBeanmomSayHomepageFragment.TAG, "careAbout", exception );
            broadcastIntent.putExtra( "RESULT_CODE", 1 );
            broadcastIntent.putExtra( "MSG", exception.getMessage() );
        }
        fragment.sendPrivateBroadcast( broadcastIntent );
    }
}
