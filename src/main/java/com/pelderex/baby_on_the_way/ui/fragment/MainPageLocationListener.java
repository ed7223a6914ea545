/*
 * Receives location fixes and acts only when a fix succeeds with type 161 and names a city
 * different from the fragment's regionName. In that case it stores the city and sends a private
 * "GET_AUTO_GPS" broadcast carrying it as "region_name". Every other location type is only logged,
 * with the explicit codes checked first and wider ranges caught in the default branch.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.utils.Logger;

class MainPageLocationListener implements BDLocationListener {

    final MainPageFragment mainPageFragment;

    MainPageLocationListener(MainPageFragment fragment) {
        mainPageFragment = fragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix carries nothing to log or act on.
        if (location == null) {
            return;
        }
        switch (location.getLocType()) {
            case 62:
                CrashLogger.log("devlog", "62");
                Logger.println("扫描整合定位依据失败。");
                break;
            case 63:
                CrashLogger.log("devlog", "63");
                Logger.println("网络异常，没有成功向服务器发起请求。");
                break;
            case 161:
                // Comparing against the stored name means a broadcast goes out only when the city
                // changes; for example, two fixes in the same city send just one broadcast.
                if (!location.getCity().equals(mainPageFragment.regionName)) {
                    mainPageFragment.regionName = location.getCity();

                    Intent intent = new Intent("GET_AUTO_GPS");
                    // Setting the component makes the intent explicit, so the broadcast goes to
                    // that one receiver component.
                    intent.setComponent(mainPageFragment.getBroadcastComponent());
                    intent.putExtra("region_name", mainPageFragment.regionName);
                    mainPageFragment.sendPrivateBroadcast(intent);
                }
                break;
            case 502:
                CrashLogger.log("devlog", "502");
                Logger.println("key参数错误");
                break;
            case 505:
                CrashLogger.log("devlog", "505");
                Logger.println("key不存在或者非法");
                break;
            case 601:
                CrashLogger.log("devlog", "601");
                Logger.println("key服务被开发者自己禁用");
                break;
            case 602:
                CrashLogger.log("devlog", "602");
                Logger.println("key mcode不匹配");
                break;
            default:
                CrashLogger.log("devlog", "default");
                // Codes 502, 505, 601 and 602 never reach here because they have their own cases.
                // Other codes from 501 to 700, such as 503, fall into the first range, 162 to 167
                // form the second, and anything else gets only the "default" crash log.
                if (location.getLocType() >= 501 && location.getLocType() <= 700) {
                    Logger.println("key验证失败");
                } else if (location.getLocType() >= 162 && location.getLocType() <= 167) {
                    Logger.println("服务端定位失败");
                }
        }
    }
}
