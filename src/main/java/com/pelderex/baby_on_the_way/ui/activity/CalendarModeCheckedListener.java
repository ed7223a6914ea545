/*
 * Records the calendar-mode radio choice in the activity's cycleParams: cycle length 0 when
 * momRadio is checked, and 1 for any other button in the group.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.widget.RadioGroup;

class CalendarModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final CalculateFlowDiagramActivity activity;

    CalendarModeCheckedListener(CalculateFlowDiagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.momRadio.getId()) {
            activity.cycleParams.setCycleLength(0);
        } else {
            activity.cycleParams.setCycleLength(1);
        }
    }
}
