/*
 * Send button handler. It hides the keyboard for the clicked view, then passes the fragment's
 * current replyComment unchanged to sendComment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class SayHomepageClickListener implements View.OnClickListener {
    final SelfBeanmomSayHomepageFragment fragment;

    SayHomepageClickListener( final SelfBeanmomSayHomepageFragment context ) {
        fragment = context;
    }

    @Override
    public void onClick( final View view ) {
        fragment.hideKeyboard( view );
        fragment.sendComment( fragment.replyComment );
    }
}
