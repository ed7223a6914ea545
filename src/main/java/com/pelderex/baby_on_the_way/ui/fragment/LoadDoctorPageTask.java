/*
 * Refreshes the clinic doctor page list from the server. The work runs in three steps. On a
 * background thread it fetches up to 50 pages and stores them through PageDao. Back on the UI
 * thread it reloads the fragment's list from PageDao and ends the pull-to-refresh. doInBackground
 * and onPostExecute delegate to loadDoctorPages and showResult.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.PageDao;
import com.pelderex.baby_on_the_way.dto.DoctPageDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.List;

class LoadDoctorPageTask extends AsyncTask {

    public LoadDoctorPageTask(DoctorPageFragment doctorpagefragment, Context context) {
        super();
        fragment = doctorpagefragment;
        this.context = context;
    }

    protected List loadDoctorPages(Void params[]) {
        List lists = null;
        if (!NetworkUtils.isNetworkAvailable(fragment
                .getActivity())) {
            return null;
        }
        List doctPages = DoctPageDto.jsonToDoctPage(DoctPageDto
                .getDoctPage("", 50, "", ""));
        if (doctPages == null) {
            return null;
        }
        // PageDao.trimPages runs before savePages and is given the count of newly fetched pages.
        // The pages are then stored before the UI reads them back.
        PageDao.trimPages(doctPages
                .size(), context);
        PageDao.savePages(doctPages, context);
        lists = doctPages;
        return lists;
    }

    protected void showResult(List lists) {
        // A lost network or a null result ends the refresh without touching the current list. Only
        // the network case shows a toast.
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.listView.onRefreshComplete();
            CommonUtils.showToast(fragment.getActivity(),
                    fragment.getString(R.string.say_net_not_contact));
            return;
        } else if (lists == null) {
            fragment.listView.onRefreshComplete();
            return;
        }
        super.onPostExecute(lists);
        // The list shown is the one read back from PageDao, not the fetched list. So it shows the
        // pages as stored after the trim and save.
        fragment.doctPages = PageDao
                .listPages(fragment.getActivity());
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.onRefreshComplete();
    }

    protected Object doInBackground(Object params[]) {
        return loadDoctorPages(new Void[0]);
    }

    protected void onPostExecute(Object obj) {
        showResult((List) obj);
    }

    final DoctorPageFragment fragment;
    private Context context;
}
