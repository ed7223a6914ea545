/*
 * Opens the detail page for the cost row that was tapped. It builds the page from the list
 * fragment's user id and that row's record, and places it in the shared fragment container.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

class CostTotalClickListener implements View.OnClickListener {
    final CostTotalAdapter adapter;

    CostTotalClickListener(CostTotalAdapter adt) {
        adapter = adt;
    }
    
    @Override
    public void onClick(View view) {
        int position = (Integer)view.getTag();

        FragmentTransaction trans 
            = adapter.fragment.getFragmentManager().beginTransaction();
        // Hiding instead of replacing keeps the list fragment and its state alive underneath the
        // detail page.
        trans.hide(adapter.fragment);
        trans.add(R.id.fragment_container, CostDetailFragment.newInstance(
                adapter.fragment.userId, adapter.getDto(position)
        ));
        
        // The back stack entry lets a back press, or the detail page's own pop when its list
        // empties, remove the detail and show the list again.
        trans.addToBackStack(null);
        trans.commit();
    }

}
