/*
 * Confirms the GPS-detected place in the province picker. It finds the province whose name equals
 * gpsProvince and, inside it, the first city whose name appears in gpsCity. That province code,
 * city name and region code become the fragment's pending selection, which is broadcast before the
 * activity finishes.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.CityListDto;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class ProvinceConfirmClickListener implements View.OnClickListener {
    final InfoProvinceListFragment fragment;

    ProvinceConfirmClickListener(InfoProvinceListFragment infoProvinceListFragment) {
        this.fragment = infoProvinceListFragment;
    }

    @Override
    public void onClick(View v) {
        // If the province or city has not been located, only a not-positioned toast is shown. If
        // the province list is empty, a refresh toast is shown instead.
        if (fragment.gpsProvince == null || fragment.gpsCity == null) {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.not_position),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (fragment.provinceAdapter.getProvinceList().size() == 0) {
                CommonUtils.showToast(fragment.getActivity(), R.string.news_refresh_province_list);
            } else {
                for (CityListDto d : fragment.provinceAdapter.getProvinceList()) {
                    if (d.getProvinceName()
                            .equals(fragment.gpsProvince)) {
                        for (RegionDto r : d.getCityList()) {
                            // This is a substring test: gpsCity only has to contain the listed
                            // city name, so a longer GPS string still matches. The first match in
                            // list order wins, and return ends the search.
                            if (fragment.gpsCity.contains(r.getName())) {

                                fragment.getFragmentManager().popBackStack();

                                RegionDto tempRegionDto = new RegionDto();
                                tempRegionDto.setName(d.getProvinceName() + r.getName());
                                tempRegionDto.setCode(r.getCode());
                                fragment.pendingProvince = d.getProvinceCode();
                                // A city named 市辖区 is stored as the province name followed by 市辖区,
                                // while any other city keeps its own name. The broadcast RegionDto
                                // name always joins the province and city names.
                                if (r.getName().equals("市辖区")) {
                                    fragment.pendingCity = d.getProvinceName() + "市辖区";
                                } else {
                                    fragment.pendingCity = r.getName();
                                }
                                fragment.pendingRegion = r.getCode();


                                CrashLogger.log("devuser", "test1 = " + fragment.pendingProvince + ","
                                        + fragment.pendingCity + fragment.pendingRegion);
                                fragment.broadcastSelectedAddress(tempRegionDto, fragment.pendingCity, fragment.pendingRegion, fragment.pendingProvince);
                                fragment.getActivity().finish();

                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
