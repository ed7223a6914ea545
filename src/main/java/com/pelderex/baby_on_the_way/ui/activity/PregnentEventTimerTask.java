/*
 * Primary-toast tick: while primaryElapsed is below 1 it posts message 0, whose handler raises it
 * to 1, so the next tick cancels primaryTimer.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import java.util.TimerTask;

class PregnentEventTimerTask extends TimerTask {

    final PregnentConfirmActivity activity;

    PregnentEventTimerTask(PregnentConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.primaryElapsed < 1)
            activity.messageHandler.sendEmptyMessage(0);
        else
            activity.primaryTimer.cancel();

    }

}
