package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelderex.baby_on_the_way.sql.table.Hospital;
import com.pelderex.baby_on_the_way.ui.activity.HospitalDetailActivity;

class MedicalResourceItemClickListener implements AdapterView.OnItemClickListener {

    final MedicalResourceFragment fragment;

    MedicalResourceItemClickListener(MedicalResourceFragment frgm) {
        fragment = frgm;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), HospitalDetailActivity.class);
        Bundle bundle = new Bundle();
        // List positions run one ahead of hospitals: row 1 opens hospitals.get(0), and row 0 has
        // no hospital.
        bundle.putString("url", ((Hospital) fragment.hospitals.get(position - 1)).getImageUrl());
        bundle.putString("hospital_name", ((Hospital) fragment.hospitals.get(position - 1)).getPhone());
        // Extras use the same keys as MedicalResultItemClickListener.
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
