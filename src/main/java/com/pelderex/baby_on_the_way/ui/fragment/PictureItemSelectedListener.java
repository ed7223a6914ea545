/*
 * Keeps the "current/total" counter of the picture viewer in step with the gallery selection.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class PictureItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final PictureViewFragment fragment;

    PictureItemSelectedListener(PictureViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is 0-based, so the counter shows it plus one. For example, position 2 of 10
        // links shows "3/10".
        fragment.countIndicator.setText((position + 1) + "/" + fragment.picLinks.size());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
