/*
 * Stores the chart-type radio choice in cycleParams as an ovulation-day flag: 1 when
 * moreThan22Radio is checked, 0 for any other button in the group.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.widget.RadioGroup;

class ChartTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final CalculateFlowDiagramActivity activity;

    ChartTypeCheckedListener(CalculateFlowDiagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.moreThan22Radio.getId()) {
            activity.cycleParams.setOvulationDay(1);
        } else {
            activity.cycleParams.setOvulationDay(0);
        }
    }
}
