// Stand-in for the Baidu analytics SDK: counts events (by id) and page visits (by fragment class) in memory.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {
    public static final java.util.Map<String, Integer> counts = new java.util.concurrent.ConcurrentHashMap<>();

    public static void onEvent(Context context, String eventId, String label) {
        counts.merge(eventId, 1, Integer::sum);
    }

    public static void onResume(Fragment fragment) {
        counts.merge(fragment.getClass().getSimpleName(), 1, Integer::sum);
    }

    public static void onPause(Fragment fragment) {
    }
}
