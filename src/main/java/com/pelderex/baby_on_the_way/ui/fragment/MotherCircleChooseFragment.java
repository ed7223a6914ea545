/*
 * Loads the mother circles into a list on a background thread when the device is online, showing a
 * loading dialog in the meantime. When offline it only shows a toast, and neither the list view
 * nor the adapter is set up.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class MotherCircleChooseFragment extends Fragment {

	private ListView listView;
	MotherCircleAdapter adapter;
	List circles;
	/**
	 * Starts at -1, which is not a valid list position.
	 */
	int selectedPosition = -1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh empty list each time the activity is created.
        circles = new ArrayList();
        if (!NetworkUtils.isNetworkAvailable(getActivity()))
        {
            CommonUtils.showToast(getActivity(), R.string.say_net_not_contact);
        } else
        {
            LoadingDialog.showLoading(getActivity());
            (new MotherCircleLoadTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            listView = (ListView)getActivity().findViewById(R.id.lv_baby_age_list);
            adapter = new MotherCircleAdapter(this);
            listView.setDivider(null);
            // Dividers are turned off before the adapter is attached.
            listView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        return layoutinflater.inflate(R.layout.fragment_baby_age_choose, null);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Dismisses the loading dialog, so it does not stay on screen after the fragment is
        // destroyed.
        LoadingDialog.dismissLoading();
    }
}
