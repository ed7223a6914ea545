package com.pelderex.baby_on_the_way.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the edited post's title as changed, so leaving the form asks for confirmation.
 */
class TitleTextWatcher implements TextWatcher {
    final BbsAddPostFragmentNew fragment;

    TitleTextWatcher(BbsAddPostFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.titleChanged = true;
    }
}
