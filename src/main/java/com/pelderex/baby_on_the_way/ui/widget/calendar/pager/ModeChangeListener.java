/*
 * Forwards month or week mode changes from a calendar page to CalendarController.setMode, which
 * rebuilds the four-page ring and notifies its listener.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.pager;

import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.CalendarState;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.OnModeChangeListener;

class ModeChangeListener implements OnModeChangeListener
{

    final CalendarController controller;

    ModeChangeListener(CalendarController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onModeChanged(CalendarState state)
    {
        controller.setMode(state);
    }
}
