/*
 * Shows a list of circles to choose from. On onActivityCreated with a network connection, it shows
 * a loading dialog, starts CircleListLoadTask on the thread pool and attaches a
 * CircleChooseAdapter to the list. Without a network, only a toast is shown and no adapter is set.
 * The task and adapter both receive this fragment.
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

public class BabyCircleChooseFragment extends Fragment {

    private ListView listView;

    /**
     * Replaced with a new empty list on each onActivityCreated, whether or not there is a network,
     * so it is non-null from then on.
     */
    List circles ;

    CircleChooseAdapter adapter ;

    /**
     * Starts at -1, which is not a valid list index.
     */
    int selectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_baby_age_choose, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        circles = new ArrayList();
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.say_net_not_contact));
        } else {
            LoadingDialog.showLoading(getActivity());

            CircleListLoadTask task = new CircleListLoadTask(this);
            // THREAD_POOL_EXECUTOR lets this task run in parallel, instead of queueing behind
            // other AsyncTasks on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            adapter = new CircleChooseAdapter(this);

            listView = (ListView) getActivity().findViewById(R.id.lv_baby_age_list);
            listView.setDivider(null);
            listView.setAdapter(adapter);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed here so that it does not stay on screen after this
        // fragment is destroyed.
        LoadingDialog.dismissLoading();
    }




}
