/*
 * Returns the tapped row's region from the region list: hides the keyboard, sets RESULT_OK with
 * the region under RegionDto.TAG, and finishes the activity.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelderex.baby_on_the_way.dto.RegionDto;

class RegionItemClickListener implements View.OnClickListener {

    final RegionListAdapter adapter;

    RegionItemClickListener(RegionListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The row's plain tag holds its position, written by the adapter on every bind, so it
        // indexes the current list even for recycled views.
        int position = (Integer) v.getTag();
        final InputMethodManager imm = (InputMethodManager) adapter.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(adapter.activity.searchEdit.getWindowToken(), 0);
        Intent retIntent = new Intent();
        retIntent.putExtra(RegionDto.TAG, (Parcelable) adapter.regions.get(position));
        adapter.activity.setResult(Activity.RESULT_OK, retIntent);
        adapter.activity.finish();
    }
    
}
