/*
 * Applies the date chosen in the picker to the fragment's calendar and shows it, after closing the
 * picker dialog.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import java.util.Calendar;

class CostSelectDateSetListener implements View.OnClickListener {
    final CostSelectFragment fragment;
    
    CostSelectDateSetListener(CostSelectFragment sup) {
        this.fragment = sup;
    }

    @Override
    public void onClick(View view) {
        fragment.datePickerDialog.dismiss();
        fragment.calendar.set(Calendar.YEAR, fragment.datePicker.getYear());
        // The picker reports a 1-based month, while Calendar.MONTH counts from 0, so a picked
        // month of 3 (March) is stored as 2.
        fragment.calendar.set(Calendar.MONTH, fragment.datePicker.getMonth() - 1);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, fragment.datePicker.getDay());
        fragment.costDate.setText(
                fragment.dateFormat.format(fragment.calendar.getTime()));
    }
}
