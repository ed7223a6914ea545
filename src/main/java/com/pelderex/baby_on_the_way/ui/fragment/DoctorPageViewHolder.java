/*
 * Caches the child views of one clinic doctor row so that DoctorPageAdapter can rebind a recycled
 * row. The adapter fills these fields once, when the row is inflated, and reads them back from the
 * view tag after that.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.ui.widget.HeadView;
import com.pelderex.baby_on_the_way.ui.widget.TimelinePicsView;

class DoctorPageViewHolder {
    TextView appointDayView;
    TextView appointNumView;
    TextView appointPeriodView;
    HeadView headView;
    View inquiryView;
    TextView nameView;
    TextView talkContentView;
    TextView talkTitleView;
    View talkRightView;
    TextView talkTimestampView;
    TimelinePicsView picsView;
    final DoctorPageAdapter adapter;

    DoctorPageViewHolder(DoctorPageAdapter doctorpageadapter) {
        super();
        adapter = doctorpageadapter;
    }
}
