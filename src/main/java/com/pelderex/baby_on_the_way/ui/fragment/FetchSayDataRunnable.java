/*
 * A worker-thread task that refreshes a single talk and reports it in an "ACTION_GET_SAY_DATA"
 * broadcast for the fragment's receiver.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MomTalkDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

/**
 * Fetches the full data of the talk at fragment.position and broadcasts it under
 * MomTalkDto.TAG.
 */
class FetchSayDataRunnable implements Runnable {
    final SelfBeanmomSayHomepageFragment fragment;

    FetchSayDataRunnable( final SelfBeanmomSayHomepageFragment context ) {
        fragment = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent( "ACTION_GET_SAY_DATA" );
        intent.setComponent( fragment.getBroadcastComponent() );
        try {
            CrashLogger.log( "wren", "ACTION_GET_SAY_DATA" );
            // The id comes from the adapter entry at fragment.position, read on this worker
            // thread, and the talk is fetched for the logged-in user.
            MomTalkDto momTalkDto = fragment.momTalkDao.fetchMomTalkById( fragment.momTalkAdapter.getMomTalk( fragment.position ).getId(), fragment.myUserId );
            intent.putExtra( MomTalkDto.TAG, momTalkDto );
            intent.putExtra( "RESULT_CODE", 0 );
        } catch ( Exception exception ) {
            intent.putExtra( "RESULT_CODE", 1 );
            intent.putExtra( "MSG", exception.getMessage() );
        }
        // An interrupted worker drops the result and sends nothing.
        if ( !Thread.currentThread().isInterrupted() ) {
            fragment.sendPrivateBroadcast( intent );
        }
    }
}
