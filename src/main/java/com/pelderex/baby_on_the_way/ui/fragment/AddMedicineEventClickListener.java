/*
 * Opens the event editor for a new medicine event, passing the fragment clock's current time in
 * milliseconds as the start time.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.dto.EventDto;

class AddMedicineEventClickListener implements View.OnClickListener {
    final EventsFragment fragment;

    AddMedicineEventClickListener(EventsFragment f) {
        super();
        fragment = f;
    }

    public void onClick(View view) {
        fragment.openAddEvent(EventDto.Type.MEDICINE, fragment.clock.toDate().getTime());
    }
}
