/*
 * Handles cancelling the city picker: it hides the keyboard, tells the host activity through a
 * private broadcast and pops the fragment off the back stack.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CancelCitySelectListener implements View.OnClickListener {
    final RegionListFragment fragment;

    CancelCitySelectListener(RegionListFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the search field, so the keyboard opened for searching is
        // the one that closes.
        imm.hideSoftInputFromWindow(fragment.searchText.getWindowToken(), 0);
        Intent intent = new Intent("ACTION_CANCEL_SELECT_CITY");
        // The broadcast is addressed to the hosting activity's own component.
        intent.setComponent(fragment.getActivity().getComponentName());
        fragment.sendPrivateBroadcast(intent);
        fragment.getFragmentManager().popBackStack();
    }
}
