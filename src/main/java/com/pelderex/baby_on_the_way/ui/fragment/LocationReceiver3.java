/*
 * Listener for location results. It logs error types, and for network-based fixes it broadcasts
 * the city name to the fragment's component. The broadcast is sent only when the city differs from
 * fragment.lastRegionName.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 自动定位接收器
 * 
 */
class LocationReceiver3 implements BDLocationListener {

	final RegionListFragment fragment;

	LocationReceiver3(RegionListFragment fragment) {
		this.fragment = fragment;
	}

	/** 收到地址信息 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (null == location) {
			return;
		}

		// Each named code has its own log text. Other codes go to the default branch, which logs
		// the ranges 501–700 and 162–167 and ignores every other type, including the other fix
		// types.
		switch (location.getLocType()) {
		case 62:
			Logger.println("扫描整合定位依据失败。");
			break;
		case 63:
			Logger.println("网络异常，没有成功向服务器发起请求。");
			break;
		case BDLocation.TypeNetWorkLocation:
			// 网络定位结果
			if (!location.getCity().equals(fragment.lastRegionName)) {
				// lastRegionName is updated before the broadcast is sent, so later fixes in the
				// same city send nothing.
				fragment.lastRegionName = location.getCity();
				// 通知主引导页
				Intent intent1 = new Intent("ACTION_AUTO_GPS");
				intent1.setComponent(fragment.getBroadcastComponent());
				intent1.putExtra("region_name", fragment.lastRegionName);
				fragment.sendPrivateBroadcast(intent1);
			}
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
			if (location.getLocType() >= 501 && location.getLocType() <= 700) {
				Logger.println("key验证失败");
				break;
			}

			if (location.getLocType() >= 162 && location.getLocType() <= 167) {
				Logger.println("服务端定位失败");
				break;
			}

			break;
		}
	}
}
