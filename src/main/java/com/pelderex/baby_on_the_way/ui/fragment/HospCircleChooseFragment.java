/*
 * Lets the user pick a hospital region and loads the circle list for it. onActivityCreated adds a
 * header row showing the city stored in AppPrefs and attaches CircleStageAdapter. When online, it
 * shows a loading dialog and starts LoadCircleListTask on the thread pool. A region chosen
 * elsewhere comes back through onActivityResult with request code 0; that updates the header and
 * the stored name and code, then reloads the same way. onDestroy dismisses the loading dialog.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.util.AppPrefs;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class HospCircleChooseFragment extends Fragment {

	private ListView regionListView;
	private TextView regionText;
	int selectedPosition = -1;
	List regions;
	CircleStageAdapter regionAdapter;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_baby_age_choose, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		regions = new ArrayList<RegionDto>();
		regionListView = (ListView) getActivity().findViewById(R.id.lv_baby_age_list);
		// The header row is inflated separately and added before setAdapter; clicks on it go to
		// RegionChooseClickListener.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.circle_hosp_regin_list_item,null);
		regionText = (TextView) view.findViewById(R.id.tv_circle_hosp_regin);
		regionText.setText(AppPrefs.getString(getActivity(), "hosptial_city"));
		regionListView.addHeaderView(view);
		regionAdapter = new CircleStageAdapter(this);
		regionListView.setDivider(null);
		regionListView.setAdapter(regionAdapter);
		view.setOnClickListener(new RegionChooseClickListener(this));
		// When offline, only a toast is shown, and neither the dialog nor the task starts.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.showToast(getActivity(), R.string.say_net_not_contact);
		} else {
			//show dialog
			LoadingDialog.showLoading(getActivity());
			// executeOnExecutor uses the shared pool instead of the serial default, so this load
			// does not wait behind other AsyncTasks.
			new LoadCircleListTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			regionAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LoadingDialog.dismissLoading(); // dismiss loadingdialog
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, and only request code 0 is handled below.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 0:
			final RegionDto regionDto = data.getParcelableExtra(RegionDto.TAG);
			final String regionName = regionDto.getName();
			final String regionCode = regionDto.getCode();
			regionText.setText(regionName);//设置文本为选择的城
			// Stores both the display name and the region code; the next onActivityCreated reads
			// the header text back from hosptial_city.
			AppPrefs.putString(getActivity(), "hosptial_city", regionName);
			AppPrefs.putString(getActivity(), "hosptial_city_code", regionCode);
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				CommonUtils.showToast(getActivity(), R.string.say_net_not_contact);
			} else {
				LoadingDialog.showLoading(getActivity());
				new LoadCircleListTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				regionAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

}
