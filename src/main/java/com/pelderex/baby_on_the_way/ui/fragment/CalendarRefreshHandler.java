/*
 * On a message whose what is 100, asks the calendar ViewPager to lay itself out again if its
 * height is still zero or less. The fragment is reached only through a weak reference, so a
 * pending message does not keep it alive.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class CalendarRefreshHandler extends Handler {
    final MainCalendarFragment fragment;
    WeakReference fragmentRef;

    CalendarRefreshHandler(MainCalendarFragment calendarFragment, MainCalendarFragment wfr) {
        this.fragment = null;
        fragmentRef = new WeakReference<MainCalendarFragment>(wfr);
    }

    @Override
    public void handleMessage(Message msg) {
        MainCalendarFragment wf = (MainCalendarFragment) fragmentRef.get();
        // Messages that arrive after the fragment has been collected are dropped.
        if (wf == null) {
            return;
        }
        switch (msg.what) {
            case 100:
                if (wf.viewPager.getHeight() <= 0) {
                    wf.viewPager.requestLayout();
                }
                break;
            default:
                break;
        }
    }
}
