/*
 * Calls InfoSearchFragment.onSearch after each edit that leaves any text, so deleting the text
 * down to empty does not search.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Searches InfoSearchFragment's input again whenever the text changes to a non-empty key.
 */
class SearchTextWatcher2 implements TextWatcher {

	final InfoSearchFragment fragment;

	SearchTextWatcher2(InfoSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Unlike PostSearchTextWatcher, this does not trim, so text made only of spaces still
		// starts a search.
		if (!TextUtils.isEmpty(s)) {
			fragment.onSearch();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
