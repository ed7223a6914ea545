/*
 * Behaves like EventsFragment but registers for broadcasts under its own component name; its
 * factory passes the start date under the same "time" key the parent reads.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.os.Bundle;

import org.joda.time.LocalDate;

public class EventsFrontFragment extends EventsFragment {

    public static EventsFrontFragment newInstance(LocalDate date) {
        EventsFrontFragment instance = new EventsFrontFragment();
        Bundle args = new Bundle();
        args.putSerializable("time", date);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), EventsFrontFragment.class);
    }
}
