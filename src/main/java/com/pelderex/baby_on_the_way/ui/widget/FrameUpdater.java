/*
 * Runnable carrying one frame's left, top, right and bottom edges from FrameAnimator, and applying
 * them to the image view once posted to the UI thread.
 */
package com.pelderex.baby_on_the_way.ui.widget;

class FrameUpdater implements Runnable
{

    final FrameAnimator frameAnimator;
    final Integer[] values;

    FrameUpdater(FrameAnimator frameAnimator, Integer[] integers)
    {
        this.frameAnimator = frameAnimator;
        values = integers;
    }

    @Override
    public void run()
    {
        frameAnimator.imageView.setFrame(values[0], values[1], values[2], values[3]);
    }
}
