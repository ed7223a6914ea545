/*
 * Copies the hand-typed gestation result into the event bean as the user types.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手输妊娠结果
 */
class GestationTextWatcher implements TextWatcher {
    final AddEventActivity activity;


    GestationTextWatcher(AddEventActivity activity) {
        this.activity = activity;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit overwrites the whole value, so the bean always holds the latest text. Clearing
        // the field leaves only the prefix.
        activity.event.getEventBean().setGestationResult("User_input_pre@" + s.toString());
    }
}
