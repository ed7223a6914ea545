/*
 * Handles the back control of the article detail page, either popping the fragment back stack or
 * closing the whole activity, depending on the mode given when the listener is built.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class ArticleDetailBackClickListener implements View.OnClickListener {
    final DoctorArticleDetailFragment fragment;
    /**
     * The sign decides the action: a negative value pops the back stack, while zero or any
     * positive value finishes the hosting activity.
     */
    final int backMode;
    
    ArticleDetailBackClickListener(DoctorArticleDetailFragment sup, int mode) {
        fragment = sup;
        backMode = mode;
    }
    @Override
    public void onClick(View v) {
       if(backMode < 0) {
           fragment.getFragmentManager().popBackStack();
       } else {
           fragment.getActivity().finish();
       }
    }
}
