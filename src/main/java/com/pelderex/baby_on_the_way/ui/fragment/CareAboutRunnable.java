/*
 * Sends a care-about request for one user on a worker thread and reports the outcome as an
 * "ACTION_CARE_ABOUT" broadcast to the fragment's component. The fragment reacts to that broadcast
 * instead of to this task.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class CareAboutRunnable implements Runnable {
    final SelfBeanmomSayHomepageFragment fragment;
    final String userId;

    CareAboutRunnable( final SelfBeanmomSayHomepageFragment context, final String userId ) {
        fragment = context;
        this.userId = userId;
    }

    @Override
    public void run() {
        Intent broadcastIntent = new Intent( "ACTION_CARE_ABOUT" );
        broadcastIntent.setComponent( fragment.getBroadcastComponent() );
        try {
            // The logged-in user is the actor and userId is the target. Both ids are passed to the
            // data access object unchanged.
            fragment.momTalkDao.careAboutMomTalkPost( fragment.myUserId, userId );
            broadcastIntent.putExtra( "RESULT_CODE", 0 );
        } catch ( Exception exception ) {
            // On failure the broadcast carries RESULT_CODE 1 and the exception message under
            // "MSG". On success it carries 0.
            Logger.println( SelfBeanmomSayHomepageFragment.TAG, "careAbout", exception );
            broadcastIntent.putExtra( "RESULT_CODE", 1 );
            broadcastIntent.putExtra( "MSG", exception.getMessage() );
        }
        fragment.sendPrivateBroadcast( broadcastIntent );
    }
}
