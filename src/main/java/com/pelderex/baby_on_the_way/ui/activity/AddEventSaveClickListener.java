/*
 * Despite its name, this confirms a deletion: the dialog closes, the event is marked deleted by
 * its id, sync broadcasts go out, and the screen finishes.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

/**
 * 删除确认：标记删除、同步并关闭
 */
class AddEventSaveClickListener implements View.OnClickListener {
    final AddEventActivity activity;


    AddEventSaveClickListener(AddEventActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        activity.deleteConfirmDialog.dismiss();
        activity.eventDao.markDeleted(activity.event.getId());
        activity.sendSyncBroadcasts();
        activity.finish();
    }
}
