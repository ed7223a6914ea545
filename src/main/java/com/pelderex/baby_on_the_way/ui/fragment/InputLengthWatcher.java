/*
 * Text watcher that caps an input field at a fixed number of characters. Whenever the text grows
 * past the cap, it cuts the excess and shows a toast naming the limit.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

class InputLengthWatcher implements TextWatcher {
    final BaseLoginFragment fragment;
    private int maxLength;

    protected InputLengthWatcher(BaseLoginFragment fragment, int maxLen) {
        this.fragment = fragment;
        maxLength = maxLen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Example: with maxLength 10, pasting 15 characters deletes positions 10 to 15,
            // leaving 10. Editing the Editable here fires afterTextChanged again, and that second
            // call sees length 10, so it stops without another cut.
            s.delete(maxLength, s.length());
            CommonUtils.showToast(
                    fragment.getActivity(),
                    fragment.getString(R.string.toast_input_length_limit, maxLength)
            );
        }
    }
}
