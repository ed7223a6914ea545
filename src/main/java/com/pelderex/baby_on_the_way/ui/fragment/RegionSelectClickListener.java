/*
 * Click handler that matches the fragment's located province and city against the adapter's
 * province list, closes the fragment, and broadcasts the chosen RegionDto under
 * "com.pelderex.baby.action_select_center_address". It shows a toast instead when the location is
 * missing, the list is empty, or nothing matches.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.CityListDto;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class RegionSelectClickListener implements View.OnClickListener {
	final NewsProvinceListFragment fragment;

	RegionSelectClickListener(NewsProvinceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.province == null || fragment.city == null) {
			CommonUtils.showToast(fragment.getActivity(),
					R.string.news_not_gps);
			return;
		}

		if(fragment.provinceAdapter.getProvinces().size() == 0){
			CommonUtils.showToast(fragment.getActivity(),
					R.string.news_refresh_province_list);
			return;
		}

		// Provinces must be equal, but a city matches when the located city string contains the
		// list's city name, e.g. "Hangzhou City" contains "Hangzhou". The first match wins.
		for (CityListDto item : (ArrayList<CityListDto>) fragment.provinceAdapter.getProvinces())
			if (item.getProvinceName().equals(fragment.province)) {
				List<RegionDto> city = (List<RegionDto>) item
						.getCityList();
				for (RegionDto cityItem : city)
					if (fragment.city.contains(cityItem.getName())) {
						// The back stack is popped before the broadcast is sent.
						fragment.getFragmentManager().popBackStack();
						final RegionDto dto = new RegionDto();
						// Province and city names are joined with no separator, and the code comes
						// from the city entry.
						dto.setName(item.getProvinceName()
								+ cityItem.getName());
						dto.setCode(cityItem.getCode());
						Intent intent = new Intent(
								"com.pelderex.baby.action_select_center_address");
						intent.setClass(fragment.getActivity(),
								NewsCenterFragment.class);
						intent.putExtra(RegionDto.TAG, dto);
						fragment.sendPrivateBroadcast(intent);
						return;
					}
			}
		// Reached only when no city in any matching province fit.
		CommonUtils.showToast(fragment.getActivity(),
				R.string.news_address_invalid);

	}

}
