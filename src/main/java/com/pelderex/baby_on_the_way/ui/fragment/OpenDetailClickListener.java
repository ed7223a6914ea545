/*
 * Opens the detail screen for a tapped history card: reads the EventDto that
 * HistoryEventNewAdapter stored as the view's tag, hides the history fragment and adds a
 * PatientDetailFragment for the fragment's userId in the same container.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.EventDto;

class OpenDetailClickListener implements View.OnClickListener {

    final PatientHistoryFragmentNew fragment;

    OpenDetailClickListener(PatientHistoryFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventDto event = (EventDto) v.getTag();
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction mTransaction = fm.beginTransaction();
        mTransaction.hide(fragment);
        mTransaction.add(R.id.fragment_container, PatientDetailFragment.newInstance(fragment.userId, event));
        // The back-stack entry lets Back reverse this transaction, removing the detail fragment
        // and showing the hidden history fragment again with its state intact.
        mTransaction.addToBackStack(null);
        mTransaction.commit();
    }

}
