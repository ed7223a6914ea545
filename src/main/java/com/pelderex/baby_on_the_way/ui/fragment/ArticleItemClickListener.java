/*
 * Opens the article detail page when a row of the doctor article list is tapped. It swaps a new,
 * argument-free detail fragment into the special-page container with a plain transaction.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.pelderex.baby_on_the_way.R;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {
    
    final DoctorArticleListFragment fragment;
    
    ArticleItemClickListener(DoctorArticleListFragment sup) {
        fragment = sup;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, 
            int position, long id) {
        // Opens the article detail page
        FragmentTransaction t = 
                fragment.getFragmentManager().beginTransaction();
        // Replace drops the list fragment from the container, and the transaction is not added to
        // the back stack, so the back key does not bring the list back.
        t.replace(R.id.fl_doctor_special_page, new DoctorArticleDetailFragment());
        t.commit();
    }
}
