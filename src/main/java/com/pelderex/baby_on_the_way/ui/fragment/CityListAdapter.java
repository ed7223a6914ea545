/*
 * Lists the regions returned by the fragment's region DAO, checks the row whose name equals the
 * saved region's name, and sends row taps to CityItemClickListener. It also serves the side index
 * bar: choosing a letter scrolls the fragment's region list to the first region carrying that
 * index. Rows are inflated once, and then recycled with the checkbox cached under a keyed tag.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.RegionDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.widget.IndexView;
import shu.dong.shu.plugin.widget.ScaleCheckBox;

class CityListAdapter extends BaseAdapter implements IndexView.OnIndexChangeListener {

        final BbsSelectCityFragment fragment;

        private View.OnClickListener clickListener = new CityItemClickListener(this);

        private ArrayList<RegionDto> regions = new ArrayList<>();

        protected CityListAdapter(BbsSelectCityFragment fragment) {
            this.fragment = fragment;
            // The initial load passes a null start index. What that returns is up to
            // searchRegions.
            loadRegions(null);
        }

        public RegionDto getRegion(int index) {
            return regions.get(index);
        }

        /**
         * Replaces the whole list with the DAO's results for the given start index, then asks any
         * attached list to redraw.
         */
        public void loadRegions(String startIndex) {
            regions.clear();
            regions.addAll(fragment.regionDao.searchRegions(startIndex));
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return regions.size();
        }

        @Override
        public Object getItem(int position) {
            return getRegion(position);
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

            // The position tag is rewritten on each bind so that the shared click listener
            // resolves the row's current region.
            convertView.setTag(position);

            //地区名
            RegionDto region = getRegion(position);

            ScaleCheckBox checkBox = (ScaleCheckBox) convertView.getTag(R.id.item_bbs_select_check_box);
            checkBox.setText(region.getName());

            // Rows match by region name, not by object identity. With no saved region, every row
            // is unchecked.
            if (fragment.savedRegion != null) {
                if (region.getName().equals(fragment.savedRegion.getName())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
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

        @Override
        public void onIndexChange(String index) {
            // The index "#" jumps to the top. Any other letter scans in order for the first region
            // whose getIndex equals it.
            if (!"#".equals(index)) {
                for (int i = 0; i < this.regions.size(); i++) {
                    RegionDto region = this.regions.get(i);
                    if (region.getIndex().equals(index)) {
                        // The list is scrolled to i + 1, one past the adapter index of the match.
                        // A letter that matches no region leaves the scroll where it is.
                        fragment.regionList.setSelection(i + 1);
                        break;
                    }
                }
            } else {
                fragment.regionList.setSelection(0);
            }
        }
    }
