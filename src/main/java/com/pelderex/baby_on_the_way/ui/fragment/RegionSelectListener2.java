/*
 * Turns a region picked in a province grid into a center-address broadcast for NewsCenterFragment.
 * It finds the province by code in the adapter's list. A region code equal to the province code is
 * taken as the whole province; otherwise the region is looked up in that province's city list. A
 * match pops the picker off the back stack and sends a RegionDto with a display name and code. No
 * match sends nothing and leaves the picker open.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.CityListDto;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.ui.widget.OnRegionSelectListener;

import java.util.ArrayList;

/** 
 * 地区选择监听类，主要用于省份列表和地区列表的交互 
 */
class RegionSelectListener2 implements OnRegionSelectListener 
{
    final ProvinceListAdapter2 adapter;

    RegionSelectListener2(ProvinceListAdapter2 adapter)
    {
        this.adapter = adapter;
    }

    /**
     * 在页面上选择了新的地区
     * 1.如果选中的地区代码和省份代码相同，要么选中的是‘全市’，要么是没有地区的直辖市，都以省份代码查询
     * 2.否则在该省份的城市列表中查找选中的城市，广播给医院列表页
     */
    @Override
    public void onRegionSelected(String provinceCode, RegionDto center)
    {
        for (CityListDto region : (ArrayList<CityListDto>) adapter.getProvinces()) {
            if (region.getProvinceCode().equals(provinceCode)) {
                if (region.getProvinceCode().equals(center.getCode())) {
                    // Popping happens before the broadcast, so the picker closes either way. For a
                    // whole-province pick the display name is just the province name.
                    adapter.fragment.getFragmentManager().popBackStack();

                    RegionDto refresh = new RegionDto();
                    refresh.setName(region.getProvinceName());
                    refresh.setCode(region.getProvinceCode());

                    Intent params = new Intent("com.pelderex.baby.action_select_center_address");
                    params.setClass(adapter.fragment.getActivity(), NewsCenterFragment.class);
                    params.putExtra(RegionDto.TAG, refresh);
                    adapter.fragment.sendPrivateBroadcast(params);
                    // The loop stops after the first matching province.
                    break;
                } else {
                    for (RegionDto candicate : region.getCityList()) {
                        // 找到选中的城市，广播给医院列表页
                        if (candicate.getCode().equals(center.getCode())) {
                            adapter.fragment.getFragmentManager().popBackStack();

                            RegionDto refresh = new RegionDto();
                            // The name joins province and city with no separator, e.g. province A
                            // and city B become AB.
                            refresh.setName(region.getProvinceName() + candicate.getName());
                            refresh.setCode(candicate.getCode());

                            Intent params = new Intent("com.pelderex.baby.action_select_center_address");
                            params.setClass(adapter.fragment.getActivity(), NewsCenterFragment.class);
                            params.putExtra(RegionDto.TAG, refresh);
                            adapter.fragment.sendPrivateBroadcast(params);
                            // The search ends at the first matching city.
                            return;
                        }
                    }
                }
            }
        }
    }

}
