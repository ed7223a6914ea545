/*
 * Receives the introduction edited elsewhere and shows it, with a placeholder string when it is
 * empty. When result is true it also saves the text and submits the profile.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;

class IntroductionCallback implements StringBooleanCallback {
    final RainbowSisterDataEditingFragment fragment;

    IntroductionCallback(RainbowSisterDataEditingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String summary, boolean result) {
        // summary is stored even when result is false. It must be non-null, because isEmpty is
        // called on it.
        fragment.summary = summary;
        if (result) {
            if (summary.isEmpty()) {
                fragment.introductionText.setText(fragment.getResources().getString(R.string.not_introduction_now));
            } else {
                fragment.introductionText.setText(fragment.summary);
            }
            // The shown text is compared with the placeholder. For an empty summary the
            // placeholder is shown, so introductionToSave becomes null and no introduction is
            // sent.
            if (!fragment.introductionText.getText().toString().equals(fragment.getResources().getString(R.string.not_introduction_now))) {
                fragment.introductionToSave = fragment.introductionText.getText().toString();
            } else {
                fragment.introductionToSave = null;
            }
            // submitInfo reads introductionToSave, so that field has to be set before this call.
            fragment.submitInfo();
            fragment.hasModifiedInfo = true;
        } else {
            if (summary.isEmpty()) {
                fragment.introductionText.setText(fragment.getResources().getString(R.string.not_introduction_now));
            } else {
                fragment.introductionText.setText(fragment.summary);
            }
        }
    }
}
