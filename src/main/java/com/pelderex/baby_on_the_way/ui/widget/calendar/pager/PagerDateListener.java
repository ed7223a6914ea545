/*
 * Handles a date tapped on a page: stores it as selected, rebuilds the four-page ring around it at
 * the current pager slot, and then tells the controller's listener.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.pager;

import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.OnDateSelectedListener;

import org.joda.time.LocalDate;

class PagerDateListener implements OnDateSelectedListener
{

    final CalendarController controller;

    PagerDateListener(CalendarController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onDateSelected(LocalDate date)
    {
        // The selection is stored before the rebuild, because building pages reads the selected
        // date.
        controller.setSelectedDate(date);
        controller.setBaseDate(date, controller.viewPager.getCurrentItem() % 4);
        if (controller.listener != null)
        {
            controller.listener.onDateClicked();
        }
    }
}
