/*
 * Backs the list of age choices from 20 to 50 with one formatted label each, and checks the row
 * whose label equals the fragment's selected sub-circle name. Every row shares one
 * AgeItemClickListener, which reads the row position from the row's plain tag. The checkbox is
 * cached under a keyed tag, so recycled rows skip the view lookup. indexOfYear turns a chosen
 * label back into the age number that AgeSubCircleTask sends.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelderex.baby_on_the_way.R;

import java.util.ArrayList;

import shu.dong.shu.plugin.widget.ScaleCheckBox;

class AgeListAdapter extends BaseAdapter {

        final BbsSelectAgeFragment fragment;

        private View.OnClickListener clickListener = new AgeItemClickListener(this);

        private ArrayList<String> years = new ArrayList<>();

        protected AgeListAdapter(BbsSelectAgeFragment fragment) {
            this.fragment = fragment;

            // Builds 31 labels, one for each age from 20 through 50 inclusive, so list index 0 is
            // age 20.
            for (int i = 20; i <= 50; i++) {
                String label = fragment.getString(R.string.person_setting_year, i);
                years.add(label);
            }
        }

        /**
         * Maps a label back to its age from its list position: the label at index 5 gives 20 + 5 =
         * 25. A label not in the list has index -1 and yields 19.
         */
        public int indexOfYear(String year) {
            int index = years.indexOf(year);
            return 20 + index;
        }

        public String getYear(int index) {
            return years.get(index);
        }

        @Override
        public int getCount() {
            return years.size();
        }

        @Override
        public Object getItem(int position) {
            return getYear(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only freshly inflated rows get the cached checkbox and the listener, because a
            // recycled row already carries both.
            if (convertView == null) {
                convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_bbs_my_circle_select, null);
                convertView.setTag(R.id.item_bbs_select_check_box, convertView.findViewById(R.id.item_bbs_select_check_box));
                convertView.setOnClickListener(clickListener);
            }

            // The position tag is reset on each bind so that a click reports the row's current
            // position rather than the position it had when the view was created.
            convertView.setTag(position);

            ScaleCheckBox checkBox = (ScaleCheckBox) convertView.getTag(R.id.item_bbs_select_check_box);
            checkBox.setText(getYear(position));

            // When the selected name is null, equals returns false, so every row is unchecked.
            if (getYear(position).equals(fragment.subCircleName)) {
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
