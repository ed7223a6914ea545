/*
 * Loads one page of the target user's talk posts on a worker thread. It broadcasts the parsed list
 * together with the total count as "ACTION_FETCH_MOM_TALK_LIST". It reads targetUserId, myUserId
 * and page from the fragment and advances page itself, so the next fetch asks for the following
 * page.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MomTalkDto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import shu.dong.shu.plugin.utils.Logger;

class FetchMomTalkListRunnable implements Runnable {
    final SelfBeanmomSayHomepageFragment fragment;

    FetchMomTalkListRunnable( final SelfBeanmomSayHomepageFragment context ) {
        fragment = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent( "ACTION_FETCH_MOM_TALK_LIST" );
        intent.setComponent( fragment.getBroadcastComponent() );
        try {
            // The response must hold an integer "count" and a "data" array. If either key is
            // missing, the call throws and the failure is reported as RESULT_CODE 1.
            JSONObject jSONObject = fragment.momTalkDao.fetchSelfMomTalkList( fragment.targetUserId, fragment.myUserId, fragment.page );
            int count = jSONObject.getInt( "count" );
            JSONArray jSONArray = jSONObject.getJSONArray( "data" );
            ArrayList momTalkDtoList = (ArrayList) fragment.momTalkDao.parseMomTalkList( jSONArray );
            // The page advances only when the result is non-empty. For example, if page 3 returns
            // no items, page stays 3 and the next load requests page 3 again.
            if ( momTalkDtoList.size() > 0 ) {
                fragment.page++;
            }
            intent.putExtra( "MomTalkCount", count );
            intent.putExtra( MomTalkDto.TAG, momTalkDtoList );
            intent.putExtra( "RESULT_CODE", 0 );
        } catch ( Exception exception ) {
            Logger.println( SelfBeanmomSayHomepageFragment.TAG, "fetchMomTalkList", exception );
            intent.putExtra( "RESULT_CODE", 1 );
            intent.putExtra( "MSG", exception.getMessage() );
        }
        // If the worker thread was interrupted, no broadcast is sent on either path. By then page
        // may already have advanced.
        if ( !Thread.currentThread().isInterrupted() ) {
            fragment.sendPrivateBroadcast( intent );
        }
    }
}
