package com.pelderex.baby_on_the_way.ui.activity;

/**
 * Ends the ringing alarm after its minute: leaves a notification for the event and closes the screen.
 */
class AlarmFinishRunnable implements Runnable {
    final AlarmActivity activity;

    AlarmFinishRunnable(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showNotification();
            activity.finish();
        }
    }
}
