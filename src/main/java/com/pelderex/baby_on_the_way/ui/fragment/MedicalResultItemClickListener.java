/*
 * Opens the hospital detail screen for one hospital fixed at construction. It sends the hospital's
 * image URL as "url" and its getPhone() value as "hospital_name", the same extras the medical
 * resource list sends.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelderex.baby_on_the_way.sql.table.Hospital;
import com.pelderex.baby_on_the_way.ui.activity.HospitalDetailActivity;

class MedicalResultItemClickListener implements View.OnClickListener {

    final MedicalResultFragment fragment;
    /**
     * Bound when the listener is created, so later changes to the result list don't change which
     * hospital opens.
     */
    final Hospital hospital;

    MedicalResultItemClickListener(MedicalResultFragment frgmt, Hospital hspl) {
        fragment = frgmt;
        hospital = hspl;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), HospitalDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", hospital.getImageUrl());
        bundle.putString("hospital_name", hospital.getPhone());
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
