/*
 * Copies the hand-typed luteal support medicine into slot index of the event bean's list.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手输黄体支持药品写回第 index 项
 */
class LuteumSupportInputTextWatcher implements TextWatcher {
    final AddEventActivity activity;
    final int index;

    LuteumSupportInputTextWatcher(AddEventActivity activity, int index) {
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
        // set replaces the element, so index must already exist in the list or an
        // IndexOutOfBoundsException is thrown. Each edit overwrites the whole entry with the
        // prefixed text.
        activity.event.getEventBean().getLuteumSupportMedicineList().set(index, "User_input_pre@" + s.toString());
    }
}
