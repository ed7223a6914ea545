package com.pelderex.baby_on_the_way;

import com.pelderex.baby_on_the_way.util.CrashLogger;

/**
 * The app's AppContext for Robolectric, which creates a new application for every test in one process: the crash
 * logger (and its log-dump thread, started once per process) is made anew, as a new process would. Screen frames
 * come every 16 ms of the test clock, as on a device, so that the app's endless animations (welcome pictures,
 * spinners) run frame by frame instead of all at once. The replacement server starts each test with its seed data
 * alone, so that no test sees what another saved.
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field instance = CrashLogger.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            TestServer.SERVER.reset();
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        super.onCreate();
    }
}
