/*
 * Opens RegionListActivity for a result with request code 0; because the fragment starts it, the
 * answer comes back to the fragment's onActivityResult.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.RegionListActivity;

class RegionChooseClickListener implements View.OnClickListener {
    final HospCircleChooseFragment fragment;

    RegionChooseClickListener(HospCircleChooseFragment HospCircleChooseFragment) {
        this.fragment = HospCircleChooseFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(),RegionListActivity.class);
        fragment.startActivityForResult(intent,0);
    }
}
