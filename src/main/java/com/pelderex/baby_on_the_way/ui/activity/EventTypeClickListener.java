/*
 * Maps a click on one of the add-event type labels to its EventDto.Type and hands it to
 * changeEventType. The clicked view's resource id alone selects the type, and each label id pairs
 * with exactly one type.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.EventDto;

class EventTypeClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	EventTypeClickListener(AddEventActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// An id matching none of the eleven cases falls through the switch, so the current event
		// type stays unchanged.
		switch (id) {
			// Adding a new event type means adding both its label id and a case here, from
			// pregnancy through other.
			case R.id.tv_add_event_pregnancy:
				activity.changeEventType(EventDto.Type.PREGNANT);
				break;
			case R.id.tv_add_event_medicine:
				activity.changeEventType(EventDto.Type.MEDICINE);
				break;
			case R.id.tv_add_event_blood:
				activity.changeEventType(EventDto.Type.BLOOD);
				break;
			case R.id.tv_add_event_ultrasonic:
				activity.changeEventType(EventDto.Type.ULTRASONIC);
				break;
			case R.id.tv_add_event_injection:
				activity.changeEventType(EventDto.Type.INJECTION);
				break;
			case R.id.tv_add_event_insemination:
				activity.changeEventType(EventDto.Type.INSEMINATION);
				break;
			case R.id.tv_add_event_ovum:
				activity.changeEventType(EventDto.Type.OVUM);
				break;
			case R.id.tv_add_event_sperm:
				activity.changeEventType(EventDto.Type.SPERM);
				break;
			case R.id.tv_add_event_embryo:
				activity.changeEventType(EventDto.Type.EMBRYO);
				break;
			case R.id.tv_add_event_luteum:
				activity.changeEventType(EventDto.Type.LUTEUM);
				break;
			case R.id.tv_add_event_other:
				activity.changeEventType(EventDto.Type.OTHER);
				break;
		}
	}
}
