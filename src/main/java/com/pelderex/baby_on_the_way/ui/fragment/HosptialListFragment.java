/*
 * Lists hospitals for the city code stored in app preferences, with alternating row colors and a
 * click listener on each row. onActivityCreated shows a loading dialog and then runs
 * HospitalListTask on the shared thread pool. onDestroy dismisses the dialog.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.sql.table.Hospital;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.util.AppPrefs;

public class HosptialListFragment extends AbsListFragment{

	@Override
	protected View createItemView(int position, View convertView,
			final Object item) {
		// convertView is not reused: a new row is inflated on every call, and the item must be a
		// Hospital or the cast fails.
		Hospital hospital = (Hospital) item;
		View root = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_item_medical_resource, null);

		TextView hospitalName = (TextView) root
				.findViewById(R.id.tv_info_resource_list_city);

    	hospitalName.setText(hospital.getPhone());

		// Rows 0, 2, 4 get the item_background_black color and rows 1, 3, 5 get white.
		if (position % 2 == 0) {
			root.setBackgroundColor(getActivity().getResources().getColor(
					R.color.item_background_black));
		} else {
			root.setBackgroundColor(Color.WHITE);
		}
		root.setOnClickListener(new HospitalClickListener2(this, hospital));

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.circle_my_hospital);
		LoadingDialog.showLoading(getActivity());
		HospitalListTask listTask = new HospitalListTask(this);
		// The task receives the city code saved under the "hosptial_city_code" preference key as
		// its single parameter.
		listTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				AppPrefs.getString(getActivity(), "hosptial_city_code"));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the loading dialog from outliving the fragment if the task has not
		// finished.
		LoadingDialog.dismissLoading();
	}
}
