/*
 * Shows the article author page when clicked. It does this by swapping an ArticleAuthorFragment
 * into the doctor special page container of the DoctorArticleListFragment. The fragment gets the
 * Bundle that was handed to the listener when it was built.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

class ArticleAuthorClickListener implements View.OnClickListener {
    final Bundle bundle;
    final DoctorArticleListFragment fragment;

    ArticleAuthorClickListener(DoctorArticleListFragment fragment, Bundle bundle) {
        super();
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public void onClick(View arg0) {

        FragmentTransaction fragmentTransaction = fragment.getFragmentManager()
                .beginTransaction();
        ArticleAuthorFragment articleAuthorFragment = new ArticleAuthorFragment();
        articleAuthorFragment.setArguments(bundle);
        // replace removes whatever fragment is in fl_doctor_special_page before adding the author
        // fragment. The transaction is not added to the back stack, so pressing back does not
        // return to the list through this transaction.
        fragmentTransaction.replace(R.id.fl_doctor_special_page,
                articleAuthorFragment);
        fragmentTransaction.commit();
    }

}
