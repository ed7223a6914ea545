/*
 * Offers twelve due-month choices as formatted year and month labels, starting from the current
 * month, and checks the label equal to the fragment's selected sub-circle name. Taps go to
 * DueDateItemClickListener. getYearOf and getMonthOf turn a chosen label back into its year and
 * month by adding the label's list index, in months, to the fixed start time. DueDateSubCircleTask
 * feeds that year and month into its query.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelderex.baby_on_the_way.R;

import java.util.ArrayList;
import java.util.Calendar;

import shu.dong.shu.plugin.widget.ScaleCheckBox;

class DueDateListAdapter extends BaseAdapter {

        final BbsSelectDueDateFragment fragment;

        private View.OnClickListener clickListener = new DueDateItemClickListener(this);

        /**
         * Captured once when the adapter is built. The labels and both reverse lookups count
         * months from this same instant, so they agree with each other.
         */
        private long startTime = System.currentTimeMillis();

        private ArrayList<String> months = new ArrayList<>();

        private Calendar calendar = Calendar.getInstance();

        protected DueDateListAdapter(BbsSelectDueDateFragment fragment) {
            this.fragment = fragment;
            calendar.setTimeInMillis(startTime);

            // Each pass formats the calendar's year and 1-based month, then advances by one month.
            // Starting in month 11, this gives months 11 and 12, then month 1 of the next year.
            for (int i = 0; i < 12; i++) {
                String label = fragment.getString(R.string.bbs_item_due_date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
                months.add(label);

                calendar.add(Calendar.MONTH, 1);
            }
        }

        /**
         * Resets the shared calendar to startTime and adds the label's index in months. With a
         * start in month 11, index 2 lands in the next year. A label not in the list has index -1,
         * which gives the month before the start.
         */
        public int getYearOf(String monthLabel) {
            calendar.setTimeInMillis(startTime);
            int monthIndex = months.indexOf(monthLabel);
            calendar.add(Calendar.MONTH, monthIndex);
            return calendar.get(Calendar.YEAR);
        }

        public String getMonthLabel(int index) {
            return months.get(index);
        }

        /**
         * Follows the same walk as getYearOf but returns the month plus one, a value from 1 to 12.
         * With a start in month 11, index 2 returns 1.
         */
        public int getMonthOf(String monthLabel) {
            // month from 0 - 11
            calendar.setTimeInMillis(startTime);
            int monthIndex = months.indexOf(monthLabel);
            calendar.add(Calendar.MONTH, monthIndex);
            return calendar.get(Calendar.MONTH) + 1;
        }

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return getMonthLabel(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_bbs_my_circle_select, null);
                convertView.setTag(R.id.item_bbs_select_check_box, convertView.findViewById(R.id.item_bbs_select_check_box));
                convertView.setOnClickListener(clickListener);
            }

            convertView.setTag(position);

            ScaleCheckBox checkBox = (ScaleCheckBox) convertView.getTag(R.id.item_bbs_select_check_box);
            checkBox.setText(getMonthLabel(position));

            // When the selected name is null, equals returns false, so every row is unchecked.
            if (getMonthLabel(position).equals(fragment.subCircleName)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            //背景色
            if (position % 2 == 0) {
                convertView.setBackgroundColor(fragment.getResources().getColor(R.color.item_background_black));
            } else {
                convertView.setBackgroundColor(fragment.getResources().getColor(R.color.white));
            }
            return convertView;
        }
    }
