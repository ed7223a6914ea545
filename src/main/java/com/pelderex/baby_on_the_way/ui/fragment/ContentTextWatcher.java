package com.pelderex.baby_on_the_way.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the edited post's content as changed, so leaving the form asks for confirmation.
 */
class ContentTextWatcher implements TextWatcher {
    final BbsAddPostFragmentNew fragment;

    ContentTextWatcher(BbsAddPostFragmentNew fragment) {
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
        fragment.contentChanged = true;
    }
}
