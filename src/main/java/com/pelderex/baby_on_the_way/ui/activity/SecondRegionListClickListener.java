/*
 * Opens the region picker for the second region field with request code 2, after checking the
 * cached province list and hiding the keyboard. The first region listener uses request code 1 in
 * the same way.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

class SecondRegionListClickListener implements View.OnClickListener{
	final HeartLetTheYearsCompleteActivity activity;
	SecondRegionListClickListener(HeartLetTheYearsCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 判断本地缓存是否有省份列表
		// 如果不存在，重新请求服务器获取
		NewsDao newsDao = new NewsDao(activity);

		// The cached list is read through a new NewsDao built on the activity each time the view
		// is clicked.
		CrashLogger.log("mira", "省份列表为空的时候再次获取省份 " + newsDao.getProvinceList().getProvinceList().size());
		// An empty cached province list triggers a new request, or the failure toast while
		// offline.
		if (newsDao.getProvinceList().getProvinceList()
				.size() == 0) {
			// Without a network connection, only the failure toast is shown. With a connection,
			// the activity is asked to request the provinces again.
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				CommonUtils.showToast(activity, activity.getString(R.string.bbs_task_failed, activity.getString(R.string.say_net_not_contact)));
			} else {
				activity.requestProvinceList();
			}
		}

		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.phoneEdit.getWindowToken(), 0);
		// The picker starts whatever the cache state is. Request code 2 is what tells
		// onActivityResult that this result belongs to the second field.
		Intent it = new Intent(activity, RegionListActivity.class);
		activity.startActivityForResult(it, 2);
	}
}
