/*
 * Runs an unfollow request on a worker thread and reports the outcome to the fragment as an
 * "ACTION_CANCEL_FOLLOW" broadcast. The fragment's receiver then updates the UI from the result
 * code.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class CancelFollowRunnable implements Runnable {
    final SelfBeanmomSayHomepageFragment fragment;
    final String userId;

    CancelFollowRunnable( final SelfBeanmomSayHomepageFragment context, final String userId ) {
        fragment = context;
        this.userId = userId;
    }

    @Override
    public void run() {
        Intent broadcastIntent = new Intent( "ACTION_CANCEL_FOLLOW" );
        broadcastIntent.setComponent( fragment.getBroadcastComponent() );
        try {
            // The logged-in user is the one who unfollows, and userId is the user being
            // unfollowed.
            fragment.momTalkDao.cancelFollowBeanmom( fragment.myUserId, userId );
            broadcastIntent.putExtra( "RESULT_CODE", 0 );
        } catch ( Exception exception ) {
            Logger.println( SelfBeanmomSayHomepageFragment.TAG, "careAbout", exception );
            broadcastIntent.putExtra( "RESULT_CODE", 1 );
            broadcastIntent.putExtra( "MSG", exception.getMessage() );
        }
        // This runs after both paths, so each run sends one broadcast whether or not the request
        // failed.
        fragment.sendPrivateBroadcast( broadcastIntent );
    }
}
