package com.pelderex.baby_on_the_way.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the feedback's e-mail as changed, so leaving the form asks for confirmation.
 */
class EmailTextWatcher implements TextWatcher {
    final SayToUsfragment fragment;

    EmailTextWatcher(SayToUsfragment fragment) {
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
        fragment.emailEdited = true;
    }
}
