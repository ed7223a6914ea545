/*
 * Callback receiving a chosen region with its province code.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import com.pelderex.baby_on_the_way.dto.RegionDto;

public interface OnRegionSelectListener {
    void onRegionSelected(String provinceCode, RegionDto regionDto);
}
