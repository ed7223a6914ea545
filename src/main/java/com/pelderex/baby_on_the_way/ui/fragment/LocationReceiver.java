/*
 * Receives Baidu location results for InfoProvinceListFragment. Only result code 161 changes
 * anything: when the reported city differs from the fragment's selectedName, it stores the new
 * city and broadcasts ACTION_AUTO_GPS with the province and city. Every other code at most writes
 * a log line, and a null location is ignored.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import shu.dong.shu.plugin.utils.Logger;

class LocationReceiver implements BDLocationListener {
    final InfoProvinceListFragment fragment;

    LocationReceiver(InfoProvinceListFragment infoProvinceListFragment) {
        this.fragment = infoProvinceListFragment;
    }

    public void onReceiveLocation(BDLocation location) {
        if (null != location) {
            // Baidu location result codes
            switch (location.getLocType()) {
                // Codes 62 and 63 only log. The first logs a failure while gathering location
                // data; the second logs a network error before any request reached the server.
                case 62: {
                    Logger.println("扫描整合定位依据失败。");
                    break;
                }
                case 63: {
                    Logger.println("网络异常，没有成功向服务器发起请求。");
                    break;
                }
                case 161: {
                    // Comparing with selectedName keeps repeated fixes in the same city from
                    // sending the broadcast again. selectedName is updated first, so the Intent
                    // carries the new city.
                    if (!location.getCity().equals(fragment.selectedName)) {
                        fragment.selectedName = location.getCity();
                        Intent intent = new Intent("ACTION_AUTO_GPS");
                        intent.setComponent(fragment.getBroadcastComponent());

                        intent.putExtra("province", location.getProvince());
                        intent.putExtra("city", fragment.selectedName);

                        fragment.sendPrivateBroadcast(intent);
                    }
                    break;
                }
                case 502: {
                    Logger.println("key参数错误");
                    break;
                }
                case 505: {
                    Logger.println("key不存在或者非法");
                    break;
                }
                case 601: {
                    Logger.println("key服务被开发者自己禁用");
                    break;
                }
                case 602: {
                    Logger.println("key mcode不匹配");
                    break;
                }
                default: {
                    // Codes not matched above are grouped by range: 501 to 700 logs a
                    // key-verification failure and 162 to 167 logs a server-side failure. Any
                    // other code is ignored.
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
}
