/*
 * Toggles the favourite state on a worker thread and reports the outcome to the activity's
 * handler. The handler clears the loading flag. The item id comes from the "info_id" intent extra.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.sql.table.Information;

/**
 * Adds the news item to the favourites, or removes it when it is already there (the button is
 * selected), then shows the new state. Signed-in users only.
 */
class InfoFavorClickListener implements View.OnClickListener {
    final InfoDetailActivity activity;
    final Information info;

    InfoFavorClickListener(InfoDetailActivity activity, Information info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        final String userId = new UserDao(activity).getUserId();
        final String id = activity.getIntent().getStringExtra("info_id");
        // The selected state is read on the UI thread before the worker starts, so the thread acts
        // on the state the user saw when tapping.
        final boolean collected = activity.favorButton.isSelected();
        // A tap does nothing without a signed-in user or while an earlier request is still
        // pending.
        if (userId == null || activity.loading) {
            return;
        }
        // Setting the flag before the thread starts drops repeat taps until the handler resets it.
        activity.loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (collected) {
                        new NewsDao(activity).cancelCollectInfo(userId, id);
                    } else {
                        new NewsDao(activity).collectInfo(userId, id);
                    }
                    // arg1 carries the new state: an item that was collected becomes 0 (removed),
                    // otherwise 1.
                    activity.handler.obtainMessage(0, collected ? 0 : 1, 0).sendToTarget();
                } catch (Exception e) {
                    // Any exception from either call turns into a what 1 message carrying the
                    // exception's text.
                    activity.handler.obtainMessage(1, e.getMessage()).sendToTarget();
                }
            }
        }).start();
    }
}
