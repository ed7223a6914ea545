/*
 * Reacts to the pull list's gestures on the hospital list; both load-more and pull-to-refresh end
 * in activity.registerNetworkReceiver.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

class HospitalPullListener implements PullListView.OnPullListChangeListener {

	final HospitalListActivity activity;
	
	HospitalPullListener(HospitalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {	
		// A load-more during a refresh is ended at once with a toast, so it does not start
		// alongside the refresh.
		if(activity.refreshing) {
			activity.pullListView.loadFinish();
			CommonUtils.showToast(activity, R.string.person_setting_toast_refreshing);			
		} else {
			activity.registerNetworkReceiver();
		}
	}

	@Override
	public void onRefresh() {
		if(activity.region == null){
			activity.gpsObtained = false;
		}
		else{
			activity.gpsObtained = true;
		}
		
		activity.refreshing = true;				
		// A refresh restarts at page 1; gpsObtained above only mirrors whether a region is set.
		activity.page = 1;
		activity.registerNetworkReceiver();				
	}
}
