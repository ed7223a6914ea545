/*
 * After each edit, copies the trimmed nickname into editedInfo, marks the settings as modified and
 * enables saving, but only when a record is loaded and the name differs from the stored one.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the typed nickname into the edited record and marks the settings as changed.
 */
class NameTextWatcher implements TextWatcher {
    final PersonSettingFragment fragment;

    NameTextWatcher(PersonSettingFragment fragment) {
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
        String name = s.toString().trim();
        // Because the name is compared first, retyping the stored name or changing only the
        // surrounding spaces leaves the flags and the button unchanged.
        if (fragment.editedInfo != null && !name.equals(fragment.editedInfo.getNickName())) {
            fragment.editedInfo.setNickName(name);
            fragment.modified = true;
            fragment.saveButton.setEnabled(true);
        }
    }
}
