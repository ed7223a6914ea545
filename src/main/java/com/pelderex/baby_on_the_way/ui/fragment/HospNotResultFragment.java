/*
 * Placeholder screen for the hospital search that shows one of three states: waiting, no result or
 * server error. When the network is unavailable it ignores its arguments, shows a toast, hides the
 * waiting layout and sets the no-network tip. Otherwise the showFlag argument picks which layout
 * is visible and which tip text is set.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

public class HospNotResultFragment extends BaseFragment{
	private LinearLayout resultWithPicLayout;
	private LinearLayout pleaseWaitLayout;
	private TextView tipText;
	/**
	 * Read from the arguments only when the network is available; a value other than 0, 1 or 2
	 * leaves both layouts as they were inflated.
	 */
	private int showFlag;
	
	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), HospNotResultFragment.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are looked up through the activity after it is created, so they must already
		// be in the activity's view hierarchy by then.
		tipText = (TextView) getActivity().findViewById(R.id.tv_not_result_tip);
		resultWithPicLayout = (LinearLayout) getActivity().findViewById(R.id.layout_not_result_with_pic);
		pleaseWaitLayout = (LinearLayout) getActivity().findViewById(R.id.layout_please_wait);
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CrashLogger.log("tester", " HospNotResultFragment ");
			CommonUtils.showToast(getActivity(), R.string.say_net_not_contact);
			pleaseWaitLayout.setVisibility(View.GONE);
			tipText.setText(getResources().getString(
					R.string.news_center_not_network));
		} else {
			showFlag = getArguments().getInt("showFlag");// 0为waiting; 1为no
															// result; 2为 error
			if (showFlag == 0) {
				pleaseWaitLayout.setVisibility(View.VISIBLE);
				resultWithPicLayout.setVisibility(View.GONE);
			} else if (showFlag == 1) {
				tipText.setText(getResources().getString(
						R.string.hospital_list_not_result));
				pleaseWaitLayout.setVisibility(View.GONE);
				resultWithPicLayout.setVisibility(View.VISIBLE);
			} else if (showFlag == 2) {
				tipText.setText(getResources().getString(
						R.string.news_center_server_error));
				pleaseWaitLayout.setVisibility(View.GONE);
				resultWithPicLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hospital_not_result, container,
				false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
