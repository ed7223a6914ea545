/*
 * Handles a click on the article-author screen by placing a new DoctorArticleListFragment in the
 * container R.id.fl_doctor_special_page, using the host fragment's FragmentManager.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

class ArticleAuthorClickListener2 implements View.OnClickListener {
    final ArticleAuthorFragment fragment;

    ArticleAuthorClickListener2(ArticleAuthorFragment articleAuthorFragment) {
        this.fragment = articleAuthorFragment;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a fresh instance, and replace removes whatever fragment the container
        // held before.
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        DoctorArticleListFragment doctorArticleFragment = new DoctorArticleListFragment();
        transaction.replace(R.id.fl_doctor_special_page, doctorArticleFragment);
        transaction.commit();
    }
}
