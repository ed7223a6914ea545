/*
 * Runs main-page UI commands posted as messages, looking up the fragment through a weak reference.
 * Codes 100 and 103 act on the recycler view at the fragment's currentPosition, and 102 clears the
 * whole recycler view. Code 101 builds a new main calendar fragment and then calls
 * setupCalendar().
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.UserRole;

import java.lang.ref.WeakReference;

class MainPageHandler extends Handler {

    /**
     * Held weakly so a message still queued after the fragment is gone lets it be collected;
     * handleMessage then returns without doing anything.
     */
    WeakReference<MainPageFragment> fragmentRef;

    MainPageHandler(MainPageFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        MainPageFragment mainPageFragment = fragmentRef.get();
        if (mainPageFragment == null) {
            return;
        }

        switch (msg.what) {
            case 100:
                // The recycler view may not exist yet, and any exception from it is swallowed, so
                // a failed clear leaves the list as it was.
                if (mainPageFragment.recyclerView != null) {
                    try {
                        mainPageFragment.recyclerView.clearAdded(mainPageFragment.currentPosition);
                    } catch (Exception e) {

                    }
                }

                break;
            case 101:
                mainPageFragment.calendarFragment = MainCalendarFragment.newInstance(false, UserRole.MAIN);
                mainPageFragment.setupCalendar();
                break;
            case 102:
                if (mainPageFragment.recyclerView != null) {
                    try {
                        mainPageFragment.recyclerView.clearAll();
                    } catch (Exception e) {

                    }
                }

                break;
            case 103:
                if (mainPageFragment.recyclerView != null) {
                    try {
                        mainPageFragment.recyclerView.removeFrom(mainPageFragment.currentPosition);
                    } catch (Exception e) {

                    }
                }
                break;
        }
    }
}
