/*
 * Backs the province list in InfoProvinceListFragment. Each row shows one province name above a
 * CityGridView of its cities, and a region picked in any grid goes to one shared
 * RegionSelectListener. The list starts from newsDao's stored province list and is replaced by
 * setProvinceList; getTimestamp exposes the current list's timestamp for the next fetch.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.CityListDto;
import com.pelderex.baby_on_the_way.dto.ProvinceListDto;
import com.pelderex.baby_on_the_way.ui.widget.CityGridView;
import com.pelderex.baby_on_the_way.ui.widget.OnRegionSelectListener;

import java.util.ArrayList;

class ProvinceListAdapter extends BaseAdapter {
    ProvinceListDto provinceList;
    final InfoProvinceListFragment fragment;

    /**
     * A single listener instance serves every row. It reads provinceList through this adapter, so
     * it always sees the current list.
     */
    private OnRegionSelectListener regionSelectListener = new RegionSelectListener(this);

    protected ProvinceListAdapter(InfoProvinceListFragment infoProvinceListFragment) {
        this.fragment = infoProvinceListFragment;
        provinceList = this.fragment.newsDao.getProvinceList();
    }

    public CityListDto getCity(int position) {
        return provinceList.getProvinceList().get(position);
    }

    public ArrayList<CityListDto> getProvinceList() {
        return provinceList.getProvinceList();
    }

    public void setProvinceList(ProvinceListDto provinceList) {
        this.provinceList = provinceList;
        this.notifyDataSetChanged();
    }

    public long getTimestamp() {
        return provinceList.getTimestamp();
    }

    public int getCount() {
        // getCount also sets the fragment's empty layout, hidden when there is at least one
        // province and shown when there are none, so the empty view follows each count query.
        if (provinceList.getProvinceList().size() > 0) {
            fragment.emptyLayout.setVisibility(View.GONE);
        } else {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
        }
        return provinceList.getProvinceList().size();
    }

    public Object getItem(int position) {
        return getCity(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            // Rows are inflated only when no view is recycled. The title and grid views are cached
            // as tags keyed by their own ids, so recycled rows skip findViewById.
            v = inflater.inflate(R.layout.list_item_province_list, null);
            v.setTag(R.id.province_list_title, v.findViewById(R.id.province_list_title));
            v.setTag(R.id.province_list_grid, v.findViewById(R.id.province_list_grid));
        }

        CityListDto cityListDto = getCity(position);
        ((TextView) v.getTag(R.id.province_list_title))
                .setText(cityListDto.getProvinceName());
        CityGridView gridView = ((CityGridView) v.getTag(R.id.province_list_grid));
        gridView.setProvinceCode(cityListDto.getProvinceCode());
        gridView.setRegionList(cityListDto.getCityList());
        gridView.setOnRegionSelectedListener(regionSelectListener);
        return v;
    }
}
