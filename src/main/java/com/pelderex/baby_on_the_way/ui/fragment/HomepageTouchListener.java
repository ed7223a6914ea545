/*
 * Touch listener that refreshes the fragment's title bar on touch events without consuming them.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class HomepageTouchListener implements View.OnTouchListener {
    final SelfBeanmomSayHomepageFragment fragment;

    HomepageTouchListener( final SelfBeanmomSayHomepageFragment context ) {
        fragment = context;
    }

    @Override
    public boolean onTouch( final View view, final MotionEvent motionEvent ) {
        // Action 1 is ACTION_UP, 2 is ACTION_MOVE and 3 is ACTION_CANCEL. ACTION_DOWN (0) leaves
        // the title bar unchanged.
        switch ( motionEvent.getAction() ) {
            case 1:
            case 2:
            case 3:
                fragment.updateTitleBar();
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
}
