/*
 * Searches doctor pages by keyword on a background thread and appends the results to
 * DoctorPageFragment's list. doInBackground delegates to fetchDoctorPages, and onPostExecute
 * delegates to showResult. Every ending calls onRefreshComplete on the fragment's pull-to-refresh
 * list view.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.DoctPageDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.List;

class LoadDoctorPageByKeyTask extends AsyncTask {

    public LoadDoctorPageByKeyTask(DoctorPageFragment doctorpagefragment, Context context, String s) {
        super();
        fragment = doctorpagefragment;
        this.context = context;
        keyword = s;
    }

    protected List fetchDoctorPages(Void params[]) {
        List lists = null;
        if (!NetworkUtils.isNetworkAvailable(fragment
                .getActivity())) {
            return null;
        }
        // Asks for up to 50 pages matching the keyword. The other arguments are empty strings. A
        // null parse result becomes a null task result.
        List doctPages = DoctPageDto.jsonToDoctPage(DoctPageDto
                .getDoctPage("", 50, keyword, ""));
        if (doctPages == null) {
            return null;
        }
        lists = doctPages;
        return lists;
    }

    protected void showResult(List lists) {
        // Network availability is checked again here. If it is now lost, a toast is shown even if
        // the fetch succeeded, and the results are dropped.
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
        // Results are appended to the existing doctPages rather than replacing them, so running
        // two searches in a row shows both result sets.
        for (int i = 0; i < lists.size(); i++) {
            fragment.doctPages.add(lists.get(i));
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.onRefreshComplete();
    }

    protected Object doInBackground(Object params[]) {
        return fetchDoctorPages(new Void[0]);
    }

    protected void onPostExecute(Object obj) {
        showResult((List) obj);
    }

    final DoctorPageFragment fragment;
    private Context context;
    private String keyword;
}
