/*
 * When its Timer fires, asks the input method manager to show the soft keyboard for the comment
 * fragment's text field, with no extra show flags.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final CommentFragment fragment;

    ShowKeyboardTask(CommentFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        ((InputMethodManager) this.fragment.contentEditText.getContext().getSystemService("input_method")).showSoftInput(this.fragment.contentEditText, 0);
    }
}
