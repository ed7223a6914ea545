/*
 * Opens AddEventActivity to edit an existing event. It sends the current user id and the selected
 * EventDto as a Parcelable under EventDto.TAG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.ui.activity.AddEventActivity;

class EditEventClickListener implements View.OnClickListener {
    final EventsFragment fragment;

    EditEventClickListener(EventsFragment f) {
        super();
        fragment = f;
    }

    public void onClick(View view) {
        // The clicked view's tag must be an Integer index into fragment.items. A missing tag or a
        // non-Integer tag makes this line throw.
        int i = ((Integer) view.getTag()).intValue();
        EventDto dto = (EventDto) fragment.items.get(i);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", AppContext.getInstance().getUserId());
        bundle.putParcelable(EventDto.TAG, dto);
        intent.putExtras(bundle);
        intent.setClass(fragment.getActivity(), AddEventActivity.class);
        fragment.startActivity(intent);
    }
}
