/*
 * Receives the text from the introduction editor. It always stores the text, then shows it or the
 * placeholder string. When the user saved, it also records what to submit and starts the
 * submission.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;

class IntroductionSaveCallback implements StringBooleanCallback {
    final CustomerDataEditingFragment fragment;
    
    IntroductionSaveCallback(CustomerDataEditingFragment sup) {
        fragment = sup;
    }
    
    @Override
    public void onResult(String result, boolean isSave) {
        // The raw text is stored even when the edit was not saved.
        fragment.introduction = result;
        if (isSave) {
            // An empty introduction is shown as the "no introduction" placeholder.
            if (result.isEmpty()) {
                fragment.introductionText.setText(
                        fragment.getResources().getString(R.string.not_introduction_now));
            } else {
                fragment.introductionText.setText(fragment.introduction);
            }

            // The comparison is made against the displayed text, so empty input, shown as the
            // placeholder, gives null. Typed text equal to the placeholder also gives null.
            if (!fragment.introductionText.getText().toString().equals(
                    fragment.getResources().getString(R.string.not_introduction_now))) {
                fragment.pendingIntroduction = fragment.introductionText.getText().toString();
            } else {
                fragment.pendingIntroduction = null;
            }
            
            // submitInfo runs after pendingIntroduction is set, so the submission reads the new
            // value; dataChanged records that the profile was edited.
            fragment.submitInfo();
            fragment.dataChanged = true;
        } else {
            // When not saved, only the display changes; pendingIntroduction and dataChanged stay
            // as they were.
            if (result.isEmpty()) {
                fragment.introductionText.setText(
                        fragment.getResources().getString(R.string.not_introduction_now));
            } else {
                fragment.introductionText.setText(fragment.introduction);
            }
        }
    }
}
