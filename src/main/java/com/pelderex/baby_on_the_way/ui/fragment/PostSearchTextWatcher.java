package com.pelderex.baby_on_the_way.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Search-input watcher of BbsPostSearchFragment. Like the other search screens' watchers
 * (SearchTextWatcher2, InfoSearchWatcher, KnowSearchWatcher) it searches again whenever the text
 * changes to a non-empty keyword.
 */
class PostSearchTextWatcher implements TextWatcher {

    final BbsPostSearchFragment fragment;

    PostSearchTextWatcher(BbsPostSearchFragment fragment) {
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
        if (!TextUtils.isEmpty(s.toString().trim())) {
            fragment.search();
        }
    }
}
