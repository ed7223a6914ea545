/*
 * Receives location fixes for the medical resource screen. A successful fix, type 161, passes its
 * city to showAutoGpsCity(), and every other type is only logged. No stored city is compared here,
 * so each successful fix is forwarded.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import shu.dong.shu.plugin.utils.Logger;

class MedicalResourceLocationListener implements BDLocationListener {

    final MedicalResourceFragment fragment;

    MedicalResourceLocationListener(MedicalResourceFragment frgm) {
        fragment = frgm;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        switch (location.getLocType()) {
            case 62:
                Logger.println("扫描整合定位依据失败。");
                break;
            case 63:
                Logger.println("网络异常，没有成功向服务器发起请求。");
                break;
            case 161:
                fragment.showAutoGpsCity(location.getCity());
                break;
            case 502:
                Logger.println("key参数错误");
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
                // 502, 505, 601 and 602 have their own cases. Other codes from 501 to 700, and
                // from 162 to 167, get a range message, and everything else is silent.
                if (location.getLocType() >= 501 && location.getLocType() <= 700) {
                    Logger.println("key验证失败");
                } else if (location.getLocType() >= 162 && location.getLocType() <= 167) {
                    Logger.println("服务端定位失败");
                }
        }
    }
}
