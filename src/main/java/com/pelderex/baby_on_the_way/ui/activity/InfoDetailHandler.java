package com.pelderex.baby_on_the_way.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.ToastUtils;

/**
 * Shows the favourite state (what 0, arg1 1 = collected) or a failure (what 1, obj = message) of
 * the info detail screen's tasks, while the screen is visible.
 */
class InfoDetailHandler extends Handler {
    final InfoDetailActivity activity;

    InfoDetailHandler(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loading = false;
        if (!activity.visible) {
            return;
        }
        if (msg.what == 0) {
            activity.favorButton.setImageResource(msg.arg1 == 1 ? R.drawable.selector_news_favorite : R.drawable.favor_uncollected);
            activity.favorButton.setSelected(msg.arg1 == 1);
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.bbs_task_failed, msg.obj));
        }
    }
}
