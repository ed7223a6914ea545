/*
 * Receives Baidu location fixes for the hospital fragment and reports the detected city through
 * "ACTION_AUTO_GPS" broadcasts. A network check runs first. After that, a fix of type 161, marked
 * in the code as network positioning, is broadcast with RESULT_CODE 0 only when its city differs
 * from the fragment's regionName. Other type codes at most write a log line.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import shu.dong.shu.plugin.utils.Logger;

class HospitalLocationListener implements BDLocationListener {

        final BbsSelectHospitalFragment fragment;

        HospitalLocationListener(BbsSelectHospitalFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // This check runs before the location is examined. While the network is unavailable,
            // every callback, even one with a null location, sends RESULT_CODE -1 with the
            // no-connection message and discards the fix.
            if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                Intent it = new Intent("ACTION_AUTO_GPS");
                it.setComponent(fragment.getBroadcastComponent());
                it.putExtra("RESULT_CODE", -1);
                it.putExtra("MSG", fragment.getString(R.string.say_net_not_contact));
                fragment.sendPrivateBroadcast(it);
                return;
            }

            // A null location with a working network is ignored.
            if (location != null) {
                switch (location.getLocType()) {
                    case 161: //网络定位
                        // regionName is updated before the broadcast goes out, so later fixes for
                        // the same city send nothing.
                        if (!location.getCity().equals(fragment.regionName)) {
                            fragment.regionName = location.getCity();

                            Intent it = new Intent("ACTION_AUTO_GPS");
                            it.setComponent(fragment.getBroadcastComponent());
                            it.putExtra("region_name", fragment.regionName);
                            it.putExtra("RESULT_CODE", 0);
                            fragment.sendPrivateBroadcast(it);
                        }
                        break;

                    // Each of these explicitly listed codes logs its own message and sends nothing
                    // to the fragment.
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
                        // outside both ranges are ignored. Explicit cases such as 502 and 505 are
                        // matched before these range checks.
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
