/*
 * Closes the date picker dialog without changing the selected cost date.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class CostSelectCancelListener implements View.OnClickListener {
    final CostSelectFragment fragment;
    
    CostSelectCancelListener(CostSelectFragment sup) {
        fragment = sup;
    }

    @Override
    public void onClick(View view) {
        fragment.datePickerDialog.dismiss();
    }
}
