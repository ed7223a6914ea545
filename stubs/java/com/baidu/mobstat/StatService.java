// Stand-in for the Baidu analytics SDK: takes the events and page visits and sends them nowhere.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {
    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }
}
