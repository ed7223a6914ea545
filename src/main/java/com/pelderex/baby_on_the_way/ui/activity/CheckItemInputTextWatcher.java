/*
 * Copies the typed text into the event's check-item list at a fixed index after each edit.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手输检查项目写回第 index 项
 */
class CheckItemInputTextWatcher implements TextWatcher {
    final AddEventActivity activity;
    final int index;

    CheckItemInputTextWatcher(AddEventActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // set keeps the list length unchanged, and index must already exist. The prefix marks
        // typed entries, so typing "B超" stores "User_input_pre@B超".
        activity.event.getEventBean().getCheckItemList().set(index, "User_input_pre@" + s.toString());
    }
}
