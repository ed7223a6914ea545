/*
 * Result page for a hospital search. It reads the "search" argument, stops with a toast when
 * offline, and otherwise shows the loading dialog and runs MedicalResultLoadTask with the search
 * text. createItemView builds each row from a Hospital and gives it its own click listener.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.sql.table.Hospital;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

public class MedicalResultFragment extends AbsResultFragment {


    Handler handler = new MedicalResultHandler(this);

    @Override
    protected View createItemView(int position, View convertView, Object obj) {
        Hospital data = (Hospital) obj;
        // Inflates a new row for every call and does not reuse convertView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_medical_resource, null);
        ((TextView) view.findViewById(R.id.tv_info_resource_list_city)).setText(data.getPhone());
        // Rows alternate colors: even positions use item_background_black and odd positions use
        // white, so position 0 is dark and position 1 is white.
        if (position % 2 == 0) {
            view.setBackgroundColor(getActivity().getResources().getColor(R.color.item_background_black));
        } else {
            view.setBackgroundColor(Color.WHITE);
        }

        view.setOnClickListener(new MedicalResultItemClickListener(this,data));
        return view;
    }

    @Override
    public ComponentName getBroadcastComponent() {
        // Returns null once the fragment is no longer attached to an activity.
        return getActivity() == null ? null : new ComponentName(getActivity(), MedicalResultFragment.class);
    }

    @Override
    protected AbsSearchFragment getSearchFragment() {
        return new MedicalSearchFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires arguments with a "search" entry, as set by MedicalSearchFragment.onSearch.
        String condition = getArguments().getString("search");

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(getActivity(), R.string.say_net_not_contact);
            return;
        }

        LoadingDialog.showLoading(getActivity());
        new MedicalResultLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, condition);
    }
}
