/*
 * Turns a region picked in a province's city grid into the fragment's pending selection,
 * broadcasts it and finishes the activity. It first finds the province whose code equals
 * provinceCode. If the picked region's code equals that province code, the whole province is
 * chosen; otherwise the city with the same code inside that province is chosen. When nothing
 * matches, nothing happens.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.dto.CityListDto;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.ui.widget.OnRegionSelectListener;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class RegionSelectListener implements OnRegionSelectListener {
    final ProvinceListAdapter adapter;

    RegionSelectListener(ProvinceListAdapter provinceListAdapter) {
        this.adapter = provinceListAdapter;
    }

    @Override
    public void onRegionSelected(String provinceCode, RegionDto region) {
        for (CityListDto d : adapter.provinceList.getProvinceList()) {
            if (d.getProvinceCode().equals(provinceCode)) {
                // For a province-wide pick, the pending city is the province name, and the pending
                // region and province both hold the province code. break then ends the outer loop.
                if (d.getProvinceCode().equals(region.getCode())) {
                    adapter.fragment.getFragmentManager().popBackStack();

                    RegionDto tempRegionDto = new RegionDto();
                    tempRegionDto.setName(d.getProvinceName());
                    tempRegionDto.setCode(d.getProvinceCode());
                    adapter.fragment.pendingCity = d.getProvinceName();
                    adapter.fragment.pendingRegion = d.getProvinceCode();
                    adapter.fragment.pendingProvince = d.getProvinceCode();

                    adapter.fragment.broadcastSelectedAddress(tempRegionDto, adapter.fragment.pendingCity, adapter.fragment.pendingRegion, adapter.fragment.pendingProvince);
                    adapter.fragment.getActivity().finish();
                    break;
                }

                for (RegionDto r : d.getCityList()) {
                    // Cities are matched by code, not by name, so the picked RegionDto only needs
                    // a matching code.
                    if (r.getCode().equals(region.getCode())) {
                        adapter.fragment.getFragmentManager().popBackStack();

                        RegionDto tempRegionDto = new RegionDto();
                        tempRegionDto.setName(d.getProvinceName() + r.getName());
                        tempRegionDto.setCode(r.getCode());
                        adapter.fragment.pendingProvince = d.getProvinceCode();
                        // As in the confirm handler, a city named 市辖区 is stored in pendingCity as
                        // the province name followed by 市辖区. The broadcast name always joins the
                        // province and city names.
                        if (r.getName().equals("市辖区")) {
                            adapter.fragment.pendingCity = d.getProvinceName() + "市辖区";
                        } else {
                            adapter.fragment.pendingCity = r.getName();
                        }
                        adapter.fragment.pendingRegion = r.getCode();


                        // Logs the pending province, city and region just before they are
                        // broadcast; return then stops any further search.
                        CrashLogger.log("devuser", "test3 = " + adapter.fragment.pendingProvince + ","
                                + adapter.fragment.pendingCity + adapter.fragment.pendingRegion);
                        adapter.fragment.broadcastSelectedAddress(tempRegionDto, adapter.fragment.pendingCity, adapter.fragment.pendingRegion, adapter.fragment.pendingProvince);
                        adapter.fragment.getActivity().finish();
                        return;
                    }
                }
            }
        }
    }
}
