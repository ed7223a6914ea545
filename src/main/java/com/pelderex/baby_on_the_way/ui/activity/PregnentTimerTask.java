/*
 * Secondary-toast tick: posts message 1 while secondaryElapsed is below 1; once the handler raises
 * it to 1, the next tick cancels secondaryTimer.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import java.util.TimerTask;

class PregnentTimerTask extends TimerTask {

    final PregnentConfirmActivity activity;

    PregnentTimerTask(PregnentConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.secondaryElapsed < 1)
            activity.messageHandler.sendEmptyMessage(1);
        else
            activity.secondaryTimer.cancel();
    }

}
