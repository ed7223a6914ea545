package com.pelderex.baby_on_the_way;

import com.pelderex.baby_on_the_way.util.CrashLogger;

/**
 * The app's AppContext for Robolectric, which creates a new application for every test in one process: the crash
 * logger (and its log-dump thread, started once per process) is made anew, as a new process would.
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field instance = CrashLogger.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
