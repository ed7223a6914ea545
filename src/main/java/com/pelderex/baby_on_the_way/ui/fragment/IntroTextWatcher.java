/*
 * After each edit, sets the edited flag by comparing the whole text with the first loaded
 * introduction, so typing the text back to the original clears the flag again.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the introduction as edited whenever its text differs from the one first loaded.
 */
class IntroTextWatcher implements TextWatcher {
    final EditDoctorIntroductionFragment fragment;

    IntroTextWatcher(EditDoctorIntroductionFragment fragment) {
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
        // If firstIntroduction is null, equals returns false and any text counts as edited.
        fragment.isEditIntroduction = !s.toString().equals(fragment.firstIntroduction);
    }
}
