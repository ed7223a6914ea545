/*
 * Relays the system's per-minute time tick to EventsFragment, EventsFrontFragment and
 * CalendarFragment as separate explicit private broadcasts sent through the activity. Other
 * actions are ignored. The system delivers ACTION_TIME_TICK only to receivers registered at
 * runtime, so this one must be registered from code.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelderex.baby_on_the_way.ui.fragment.CalendarFragment;
import com.pelderex.baby_on_the_way.ui.fragment.EventsFragment;
import com.pelderex.baby_on_the_way.ui.fragment.EventsFrontFragment;

class TimeTickReceiver extends BroadcastReceiver {

    final MainActivity activity;

    TimeTickReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            // A fresh Intent per target, each addressed by component and carrying the tick action.
            Intent broadcast = new Intent(activity, EventsFragment.class);
            broadcast.setAction(Intent.ACTION_TIME_TICK);
            activity.sendPrivateBroadcast(broadcast);
            broadcast = new Intent(activity, EventsFrontFragment.class);
            broadcast.setAction(Intent.ACTION_TIME_TICK);
            activity.sendPrivateBroadcast(broadcast);
            broadcast = new Intent(activity, CalendarFragment.class);
            broadcast.setAction(Intent.ACTION_TIME_TICK);
            activity.sendPrivateBroadcast(broadcast);
        }
    }
}
