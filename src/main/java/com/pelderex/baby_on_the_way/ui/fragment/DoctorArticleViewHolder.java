/*
 * Caches the four child views of one article list row so that DoctorArticleListAdapter can rebind
 * a recycled row without calling findViewById again.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class DoctorArticleViewHolder {
    ImageView logoView;
    TextView styleView;
    TextView timeView;
    TextView titleView;
    final DoctorArticleListAdapter adapter;

    DoctorArticleViewHolder(DoctorArticleListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
