package com.pelderex.baby_on_the_way.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelderex.baby_on_the_way.service.BabyService;

/**
 * Hands the boot broadcast to BabyService, which syncs the events and sets their reminders again.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent.getAction()).setClass(context, BabyService.class));
    }
}
