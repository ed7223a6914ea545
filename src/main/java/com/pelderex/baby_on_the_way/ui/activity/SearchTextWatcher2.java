package com.pelderex.baby_on_the_way.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the search field of the news and knowledge list; the field only opens SearchActivity
 * when tapped, so its text changes need no handling.
 */
class SearchTextWatcher2 implements TextWatcher {
    final BearBetterNewsAndKnowledgeActivity activity;

    SearchTextWatcher2(BearBetterNewsAndKnowledgeActivity activity) {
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
    }
}
