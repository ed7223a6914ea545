/*
 * Handles location results for the region list. Result type 161 with a city different from the
 * activity's regionName updates regionName and broadcasts ACTION_AUTO_GPS carrying it as
 * region_name. Every other handled type only writes a log line, and null results are ignored.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import shu.dong.shu.plugin.utils.Logger;

class RegionLocationListener implements BDLocationListener {

    final RegionListActivity activity;

    RegionLocationListener(RegionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation == null)
            return;
        switch (bdLocation.getLocType()) {
            case 63:
                Logger.println("网络异常，没有成功向服务器发起请求。");
                break;
            case 161:
                // Broadcasting only on a change of city keeps repeated results for the same city
                // from re-sending the event.
                if (!bdLocation.getCity().equals(activity.regionName)) {
                    activity.regionName = bdLocation.getCity();
                    Intent intent = new Intent("ACTION_AUTO_GPS");
                    intent.setComponent(activity.getBroadcastComponent());
                    intent.putExtra("region_name", activity.regionName);
                    activity.sendPrivateBroadcast(intent);
                }
                break;
            case 502:
                Logger.println("key参数错误");
                break;
            case 62:
                Logger.println("扫描整合定位依据失败。");
                break;
            case 505:
                Logger.println("key不存在或者非法");
                break;
            case 601:
                Logger.println("key服务被开发者自己禁用");
                break;
            case 602:
                Logger.println("key mcode不匹配");
                break;
            default:
                // Codes matched above, such as 502 and 601, never reach here; other codes from 501
                // to 700 log a key-check failure, 162 to 167 log a server-side failure, and the
                // rest are ignored.
                if (bdLocation.getLocType() >= 501
                        && bdLocation.getLocType() <= 700) {
                    Logger.println("key验证失败");
                } else if (bdLocation.getLocType() >= 162
                        && bdLocation.getLocType() <= 167) {
                    Logger.println("服务端定位失败");
                }
                break;
        }
    }


}
