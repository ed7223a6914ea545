/*
 * Runnable that starts the AnimationDrawable set as the dialog's message view background; any
 * other background type fails the cast.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable
{

    final ProgressDialog dialog;

    AnimationStarter(ProgressDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        ((AnimationDrawable)dialog.messageView.getBackground()).start();
    }
}
