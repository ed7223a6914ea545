/*
 * Variant of MainCalendarFragment that changes only how it is created and which component
 * identifies it for broadcasts.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.os.Bundle;

import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.UserRole;

public class AssistantCalendarFragment extends MainCalendarFragment {

    public static AssistantCalendarFragment newInstance2(boolean isCanChangeMonthAndWeek, UserRole role) {
        AssistantCalendarFragment fragment = new AssistantCalendarFragment();
        Bundle args = new Bundle();
        // The role is stored with putSerializable, so UserRole must be Serializable. Both values
        // sit under the keys isCanChangeMonthAndWeek and style.
        args.putBoolean("isCanChangeMonthAndWeek", isCanChangeMonthAndWeek);
        args.putSerializable("style", role);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), AssistantCalendarFragment.class);
    }
}
