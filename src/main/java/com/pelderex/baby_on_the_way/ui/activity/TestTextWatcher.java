package com.pelderex.baby_on_the_way.ui.activity;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each change of the dp field to the activity's handler (arg1 0 converts it to px).
 */
class TestTextWatcher implements TextWatcher {
    final testActivity activity;

    TestTextWatcher(testActivity activity) {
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
        Message msg = activity.handler.obtainMessage();
        msg.arg1 = 0;
        activity.handler.sendMessage(msg);
    }
}
