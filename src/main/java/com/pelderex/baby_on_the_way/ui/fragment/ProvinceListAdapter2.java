/*
 * Supplies one row per province, each with a title and a grid of that province's regions. The
 * province list is read from fragment.newsDao when the adapter is built. The initial list and any
 * list set later first get a leading all-city region whose code equals the province code. That
 * shared code is how RegionSelectListener2 tells an all-city pick from a real city, and one
 * listener instance serves every grid.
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
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.ui.widget.CityGridView;
import com.pelderex.baby_on_the_way.ui.widget.OnRegionSelectListener;

import java.util.ArrayList;

/**
 * 所有地区选项列表适配器
 */
class ProvinceListAdapter2 extends BaseAdapter 
{
    final NewsProvinceListFragment fragment;
    private OnRegionSelectListener regionListener = new RegionSelectListener2(this);
    
	ProvinceListDto provinceList;

	protected ProvinceListAdapter2(NewsProvinceListFragment fragment)
	{
		this.fragment = fragment;
		// 获取省份列表
		provinceList = fragment.newsDao.getProvinceList();
		this.fillAllRegionOptions();
	} 
	
	private void fillAllRegionOptions()
	{
        // Each call inserts one more entry at index 0 of every eligible province, so a list should
        // pass through here only once. For example, a province with 12 cities ends with 13
        // regions, and the first is all-city.
        for (CityListDto city : provinceList.getProvinceList()) {
        	String code = city.getProvinceCode();
        	// 直辖市是带区县列表的，不再添加‘全市’选项
            if (code.equals("110000") || code.equals("120000") 
            		|| code.equals("310000") || code.equals("500000")) {
                // Provinces with these four codes keep their region lists unchanged.
                continue;
            }
            RegionDto allRegion = new RegionDto();
            allRegion.setName(fragment.getString(R.string.news_all_city));
            allRegion.setCode(city.getProvinceCode());
            city.getCityList().add(0, allRegion);
        }
	}
	
	public CityListDto getProvinceAt(int position)
	{
		return provinceList.getProvinceList().get(position);
	}
	
	public ArrayList getProvinces()
	{
		return provinceList.getProvinceList();
	}
	
	public void setProvinceList(ProvinceListDto dto)
	{
		// The new list gets its all-city entries before the view is told to refresh.
		this.provinceList = dto;
		fillAllRegionOptions();
		this.notifyDataSetChanged();
	}
	
	public long getDataTimestamp()
	{
		return provinceList.getTimestamp();
	}
	
	@Override
	public int getCount() 
	{
		// Besides counting, this shows fragment.emptyView when there are no provinces and hides it
		// otherwise, each time the list asks for the count.
		if (provinceList.getProvinceList().size() > 0) {
			fragment.emptyView.setVisibility(View.GONE);
		} else {
			fragment.emptyView.setVisibility(View.VISIBLE);
		}
		return provinceList.getProvinceList().size();
	}

	@Override
	public Object getItem(int position) 
	{
		return getProvinceAt(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_province_list, null);
			// 优化findViewById，设置tag属性
			convertView.setTag(R.id.province_list_title, convertView.findViewById(R.id.province_list_title));
			convertView.setTag(R.id.province_list_grid, convertView.findViewById(R.id.province_list_grid));
		}
		// 摸出tag属性
		CityListDto province = this.getProvinceAt(position); 
		TextView title = (TextView)convertView.getTag(R.id.province_list_title);
		title.setText(province.getProvinceName());
		
		CityGridView grid = (CityGridView)convertView.getTag(R.id.province_list_grid);
		// Grids are recycled with their row, so the code, regions and listener are all set again
		// on every bind.
		grid.setProvinceCode(province.getProvinceCode());
		grid.setRegionList(province.getCityList());
		grid.setOnRegionSelectedListener(regionListener);
		
		return convertView;
	}

}
