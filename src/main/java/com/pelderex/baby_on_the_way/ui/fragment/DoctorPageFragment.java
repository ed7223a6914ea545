/*
 * Shows a pull-to-refresh list of doctor pages. Pulling from the top reloads them with
 * LoadDoctorPageTask, and pulling from the bottom loads more after the last page's id with
 * LoadDoctorPageByKeyTask; both run on the AsyncTask thread pool. The first list comes from
 * PageDao when the activity is created. A receiver registered then for three update actions is
 * unregistered in onDetach. The tasks, the adapter and the receiver all receive this fragment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.PageDao;
import com.pelderex.baby_on_the_way.sql.table.DoctPage;
import com.pelderex.baby_on_the_way.ui.widget.pull_refresh_listview.OnRefreshListener;
import com.pelderex.baby_on_the_way.ui.widget.pull_refresh_listview.PullToRefreshBase;
import com.pelderex.baby_on_the_way.ui.widget.pull_refresh_listview.PullToRefreshListView;
import com.pelderex.baby_on_the_way.ui.widget.pull_refresh_listview.RefreshMode;

import java.util.List;

public class DoctorPageFragment extends Fragment implements OnRefreshListener {

    PullToRefreshListView listView;
    DoctorPageAdapter adapter;
    List doctPages;

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        // A pull from the top reloads only once doctPages has been filled in onActivityCreated.
        if(pullToRefreshBase.getCurrentMode() == RefreshMode.PULL_FROM_START){
            if(doctPages != null ){
                new LoadDoctorPageTask(this,getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }else if(pullToRefreshBase.getCurrentMode() == RefreshMode.PULL_FROM_END){
            // A bottom pull pages by key, using the last item's page id as the cursor. With no
            // items there is nothing to page after, so the refresh indicator is closed at once.
            if(doctPages != null && doctPages.size()>0){
                String pageId = ((DoctPage)doctPages.get(doctPages.size()-1)).getPageId();
                new LoadDoctorPageByKeyTask(this,getActivity(),pageId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else{
                listView.onRefreshComplete();
            }
        }
    }

    private BroadcastReceiver updateReceiver = new DoctorPageUpdateReceiver(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_update_doct_clinic_doctor_page");
        intentFilter.addAction("action_update_doct_clinic_doctor_head");
        intentFilter.addAction("action_update_doct_clinic_article_iamges");
        // Registered on the activity here and removed in onDetach; the two must stay paired or the
        // activity keeps a receiver for a detached fragment.
        getActivity().registerReceiver(updateReceiver,intentFilter);

        Bundle arguments = getArguments();
        if(arguments != null){
            arguments.getString("search");
        }
        doctPages = PageDao.listPages(getActivity());
        // Found through the activity, which works because the view inflated in onCreateView is
        // attached by the time onActivityCreated runs.
        listView = (PullToRefreshListView)getActivity().findViewById(R.id.lv_clinic_doctor);
        listView.setMode(RefreshMode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new DoctorPageAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating without a parent means the XML root's layout parameters are not applied.
        return inflater.inflate(R.layout.fragment_clinic_doctor_page, null);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().unregisterReceiver(updateReceiver);
    }
}
