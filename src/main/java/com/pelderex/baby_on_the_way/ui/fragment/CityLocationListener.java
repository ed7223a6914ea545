/*
 * Receives location fixes from the Baidu location client. For a fix of type 161, which the code
 * marks as network positioning, it broadcasts "ACTION_AUTO_GPS" with the city name whenever the
 * city differs from the fragment's last known city. For the other type codes it at most writes a
 * log line and sends nothing. Unlike the hospital version, this broadcast carries only region_name
 * and no RESULT_CODE.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import shu.dong.shu.plugin.utils.Logger;

class CityLocationListener implements BDLocationListener {

        final BbsSelectCityFragment fragment;

        CityLocationListener(BbsSelectCityFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored entirely.
            if (location != null) {
                switch (location.getLocType()) {
                    case 161: //网络定位
                        // cityName is updated before the broadcast goes out, so a repeated fix for
                        // the same city sends nothing.
                        if (!location.getCity().equals(fragment.cityName)) {
                            fragment.cityName = location.getCity();

                            Intent it = new Intent("ACTION_AUTO_GPS");
                            it.setComponent(fragment.getBroadcastComponent());
                            it.putExtra("region_name", fragment.cityName);
                            fragment.sendPrivateBroadcast(it);
                        }
                        break;

                    // Each of these explicitly listed codes logs its own message and sends
                    // nothing.
                    case 505:
                        Logger.println("key不存在或者非法");
                        break;
                    case 601:
                        Logger.println("key服务被开发者自己禁用");
                        break;
                    case 602:
                        Logger.println("key mcode不匹配");
                        break;
                    case 502:
                        Logger.println("key参数错误");
                        break;
                    case 62:
                        Logger.println("扫描整合定位依据失败。");
                        break;
                    case 63:
                        Logger.println("网络异常，没有成功向服务器发起请求。");
                        break;
                    default:
                        // Codes without their own case are grouped by range: anything from 501 to
                        // 700 and anything from 162 to 167 each logs a shared message. Codes
                        // outside both ranges are silently ignored. Explicit cases such as 502 and
                        // 505 are matched before these range checks.
                        if (location.getLocType() >= 501 && location.getLocType() <= 700) {
                            Logger.println("key验证失败");
                        } else if (location.getLocType() >= 162 && location.getLocType() <= 167) {
                            Logger.println("服务端定位失败");
                        }
                        break;
                }
            }
        }
    }
