/*
 * Opens the tapped hospital's web page. It reads the row position the adapter stored as the view's
 * tag, looks up that hospital's URL and starts HospitalCenterWebActivity with the URL under
 * hospitalUrl.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.HospitalCenterWebActivity;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class HospitalItemClickListener2 implements View.OnClickListener {

	final HospitalListAdapter3 adapter;

	HospitalItemClickListener2(HospitalListAdapter3 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// This relies on getView having set the row position as the view's plain tag.
		int position = (Integer) view.getTag();
		CrashLogger.log("devuser", "position(News) = " + position);
		String url = adapter.getHospital(position).getUrl();
		CrashLogger.log("devuser", "position(Hosp) = " + position + " , url = "
				+ url + ", activity = " + adapter.fragment.getActivity());
		Intent intent = new Intent(
				adapter.fragment.getActivity(),
				HospitalCenterWebActivity.class);
		intent.putExtra("hospitalUrl", url);
		adapter.fragment.startActivity(intent);
	}

}
