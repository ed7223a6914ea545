/*
 * Closes the activity that hosts the DoctorArticleListFragment when the view is clicked.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final DoctorArticleListFragment fragment;

    FinishActivityClickListener(DoctorArticleListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
