/*
 * Handles results from the Baidu location service for the province list page. A network location
 * result whose city differs from fragment.lastLocation stores the new city and sends an
 * ACTION_AUTO_GPS broadcast carrying the province and city. The other result types only write a
 * log line or are dropped.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 百度定位模块提供的定位结果处理方法 
 * 定位到的城市发生变化时，广播自动定位结果
 */
class LocationReceiver2 implements BDLocationListener 
{
    final NewsProvinceListFragment fragment;

    LocationReceiver2(NewsProvinceListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveLocation (BDLocation location)
    {
    	// A null result is ignored.
    	if(location != null) {
	        switch (location.getLocType()) {
        	case BDLocation.TypeCriteriaException:
                Logger.println("扫描整合定位依据失败。");
                break;
        	case BDLocation.TypeNetWorkException:
                Logger.println("网络异常，没有成功向服务器发起请求。");
                break;
	        case BDLocation.TypeNetWorkLocation:
	        	// The city is stored before broadcasting, so later results for the same city send
	        	// nothing. For example, two successive results for one city broadcast once.
	        	if(!location.getCity().equals(fragment.lastLocation)) {
	        		fragment.lastLocation = location.getCity();
                	Intent params = new Intent("ACTION_AUTO_GPS");
                	params.setComponent(fragment.getBroadcastComponent());
                	params.putExtra("province", location.getProvince());
                	params.putExtra("city", fragment.lastLocation);
                    fragment.sendPrivateBroadcast(params);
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
        		// Codes not matched by a case above are grouped by range. The range 501 to 700
        		// logs one message, the range 162 to 167 logs another, and anything else is
        		// dropped silently. Codes 502, 505, 601 and 602 never reach this branch because
        		// their own cases come first.
        		if(location.getLocType() >= 501 && location.getLocType() <= 700) {
        			Logger.println("key验证失败");
        		}else if(location.getLocType() >= 162 && location.getLocType() <= 167) {
        			Logger.println("服务端定位失败");
        		}	        		
	        	break;
	        }
    	}
    }

}
