/*
 * Confirms the city picked in the region list. It hides the keyboard, sends the selected region to
 * the host activity through a private broadcast and pops the fragment off the back stack.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelderex.baby_on_the_way.dto.RegionDto;

class ConfirmCitySelectListener implements View.OnClickListener {
    final RegionListFragment fragment;

    ConfirmCitySelectListener(RegionListFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        // With nothing selected the tap does nothing: the keyboard stays up and the fragment stays
        // on screen.
        if (fragment.selectedRegion == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.searchText.getWindowToken(), 0);
        Intent intent = new Intent("ACTION_GET_SELECT_CITY");
        // The receiver reads the region under RegionDto.TAG.
        intent.putExtra(RegionDto.TAG, fragment.selectedRegion);
        intent.setComponent(fragment.getActivity().getComponentName());
        fragment.sendPrivateBroadcast(intent);
        fragment.getFragmentManager().popBackStack();
    }
}
