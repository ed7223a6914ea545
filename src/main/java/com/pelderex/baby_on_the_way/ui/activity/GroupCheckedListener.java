/*
 * Maps the checked radio button to an index for cycleParams.setPeriodDays: cycle1Radio gives 0,
 * cycle2Radio gives 1, and any other button gives 2.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.widget.RadioGroup;

class GroupCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final CalculateFlowDiagramActivity activity;

    GroupCheckedListener(CalculateFlowDiagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.cycle1Radio.getId()) {
            activity.cycleParams.setPeriodDays(0);
        } else if (checkedId == activity.cycle2Radio.getId()) {
            activity.cycleParams.setPeriodDays(1);
        } else {
            // A cleared group reports -1 as checkedId and also lands here, storing 2.
            activity.cycleParams.setPeriodDays(2);
        }
    }
}
