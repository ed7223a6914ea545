/*
 * Checked-change listener for the add-post screen. Its handler does nothing, so toggling the
 * attached button has no side effect here.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.widget.CompoundButton;

class AddPostCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BbsAddPostFragmentNew fragment;

    AddPostCheckedListener(BbsAddPostFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // no-op
    }

}
