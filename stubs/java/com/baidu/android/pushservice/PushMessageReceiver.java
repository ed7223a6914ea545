// Stand-in for the Baidu push SDK's receiver base: declares the callbacks and hands the push broadcasts (actions
// MESSAGE and notification.CLICK, extras named after the callbacks' parameters) to onMessage and onNotificationClicked;
// no push service sends them.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Only message and click broadcasts reach a subclass; onBind, onUnbind, the tag callbacks and
 * onNotificationArrived are never called here, unlike Baidu's receiver, which delivers binding,
 * tag and arrival results through them.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String custom = intent.getStringExtra("customContentString");
        if ("com.baidu.android.pushservice.action.MESSAGE".equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra("message"), custom);
        } else if ("com.baidu.android.pushservice.action.notification.CLICK".equals(intent.getAction())) {
            onNotificationClicked(context, intent.getStringExtra("title"),
                    intent.getStringExtra("description"), custom);
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags,
            String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title,
            String description, String customContentString);

    public abstract void onNotificationClicked(Context context, String title,
            String description, String customContentString);
}
