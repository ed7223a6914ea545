/*
 * Lists the library filter rows and maps a row index to a section key. When a row is tapped, the
 * listener updates the activity's filter state, closes the shared popup, and rebuilds and selects
 * the library page for that section. KnowSearchWatcher reuses sectionOf with the stored
 * filterType.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

/**
 * The library filter list (R.array.know_poplist_array). Tapping a row makes it the filter, closes
 * the dialog and shows the library of that section.
 */
class PopListAdapter extends BaseAdapter {
    final Context context;
    final String[] stages;
    final BabyKnowActivity activity;

    PopListAdapter(Context context, String[] stages, BabyKnowActivity activity) {
        this.context = context;
        this.stages = stages;
        this.activity = activity;
    }

    /** Row 0 (or -1) = all sections, 1 female, 2 male, 3..11 s1..s9, 12 other. */
    static String sectionOf(int filterType) {
        // Examples: 0 or -1 gives null; 3 gives "s1"; 11 gives "s9"; 12 and above give "other".
        if (filterType <= 0) {
            return null;
        } else if (filterType == 1) {
            return "female";
        } else if (filterType == 2) {
            return "male";
        } else if (filterType <= 11) {
            return "s" + (filterType - 2);
        }
        return "other";
    }

    @Override
    public int getCount() {
        return stages.length;
    }

    @Override
    public Object getItem(int position) {
        return stages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so each row must be fully rebound below.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(stages[position]);
        // The listener is set again on every bind so the captured position matches the row now
        // shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filterType is stored before the rebuild because the search watcher later reads
                // it to keep the same section.
                activity.filterType = position;
                activity.popupShown = false;
                activity.styleArrow.setImageResource(R.drawable.know_arrow_down);
                // The dialog is a static field on BabyKnowActivity, not on the activity instance.
                BabyKnowActivity.popupDialog.dismiss();
                // Choosing a filter rebuilds the library with a null keyword, so any typed search
                // is not applied here.
                activity.setupFragments(sectionOf(position), null);
                activity.resetPager();
                activity.selectLibraryTab();
            }
        });
        return view;
    }
}
