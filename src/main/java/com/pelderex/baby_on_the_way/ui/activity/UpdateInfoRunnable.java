/*
 * Fetches the latest version info and stores it on the AppContext singleton, then broadcasts the
 * update-info action. Any exception is only printed, and then no broadcast is sent.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.dto.UpdateDto;

class UpdateInfoRunnable implements Runnable {

    final MainActivity activity;

    UpdateInfoRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            AppContext context = AppContext.getInstance();
            UpdateDto dto = new UpdateDto();
            context.setLatestVersionInfo(dto.toGetLatestVersionInfo());
            // Sent after the store, so receivers can read the new info from AppContext.
            Intent intent = new Intent("com.pelderex.baby.action_get_update_info");
            intent.setComponent(activity.getBroadcastComponent());
            activity.sendPrivateBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
