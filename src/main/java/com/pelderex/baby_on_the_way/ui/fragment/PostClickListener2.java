/*
 * Click handler for a post in AtMeCommentAdapter. It only writes a crash-log line; it opens
 * nothing and does not use the adapter reference.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class PostClickListener2 implements View.OnClickListener {
    final AtMeCommentAdapter owner;

    PostClickListener2( final AtMeCommentAdapter owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick( final View view ) {
        CrashLogger.log( "kestrel", "postOnClickLisenter ，暂时不需要进入到详情" );
    }
}
