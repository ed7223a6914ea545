/*
 * Gives BaseFragment the customer data editing layout and this class as its broadcast component;
 * it implements a click listener whose onClick does nothing.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;

public class EditDoctorPhotoFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_customer_data_editing;
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), EditDoctorPhotoFragment.class);
    }

    @Override
    public void onClick(View v) {

    }
}
