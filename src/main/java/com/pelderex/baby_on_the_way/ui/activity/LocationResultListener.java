/*
 * Handles location fixes for the hospital list: a successful fix in a new city is broadcast as
 * ACTION_AUTO_GPS with the city as region_name, and known failure codes are only logged.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import shu.dong.shu.plugin.utils.Logger;

class LocationResultListener implements BDLocationListener {

	final HospitalListActivity activity;
	
	LocationResultListener(HospitalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {		
		if(location != null) {		
			switch(location.getLocType()){
			case 161:
				// pendingRegionName holds the last city broadcast, so repeated fixes in the same
				// city send nothing more.
				if(!location.getCity().equals(activity.pendingRegionName)) {
					activity.pendingRegionName = location.getCity();
					
					Intent intent = new Intent("ACTION_AUTO_GPS");									
					intent.setComponent(activity.getBroadcastComponent());
					intent.putExtra("region_name", activity.pendingRegionName);
					activity.sendPrivateBroadcast(intent);
				}
				break;
			case 63:
				Logger.println("网络异常，没有成功向服务器发起请求。");
				break;
			case 62:
				Logger.println("扫描整合定位依据失败。");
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
				// These ranges catch codes that have no case of their own. Since 502, 505, 601 and
				// 602 never reach here, 503 logs the generic key message, and codes outside both
				// ranges log nothing.
				if(location.getLocType() >= 501 && location.getLocType() <= 700){
					Logger.println("key验证失败");
				}
				else if(location.getLocType() >= 162 && location.getLocType() <= 167){
					Logger.println("服务端定位失败");
				}										
			}						
		}
	}
}
