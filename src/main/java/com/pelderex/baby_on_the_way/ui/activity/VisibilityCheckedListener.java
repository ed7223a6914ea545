/*
 * Switches between two input layouts when a radio button is chosen, and records the choice through
 * cycleParams.setActive. Checking constellationRadio sets active to true, shows
 * constellationLayout and hides startDayLayout; any other button does the reverse. GONE rather
 * than INVISIBLE lets the hidden layout give up its space.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;
import android.widget.RadioGroup;

class VisibilityCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final CalculateFlowDiagramActivity activity;

    VisibilityCheckedListener(CalculateFlowDiagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.constellationRadio.getId()) {
            activity.cycleParams.setActive(true);
            activity.constellationLayout.setVisibility(View.VISIBLE);
            activity.startDayLayout.setVisibility(View.GONE);
        } else {
            activity.cycleParams.setActive(false);
            activity.constellationLayout.setVisibility(View.GONE);
            activity.startDayLayout.setVisibility(View.VISIBLE);
        }
    }
}
