/*
 * Searches hospitals by keyword within the city code saved under "medical_city_code" and appends
 * the matches to the fragment's existing list. It then refreshes the adapter and ends the list's
 * pull-to-refresh. The response code is not checked, and nothing is saved locally.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.InfoDto;
import com.pelderex.baby_on_the_way.sql.table.Hospital;
import com.pelderex.baby_on_the_way.util.AppPrefs;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.List;

import org.json.JSONObject;

class MedicalResourceSearchTask extends AsyncTask<Void, Integer, List<Hospital>> {

    final MedicalResourceFragment fragment;

    /**
     * s is the search keyword, passed as the third argument to getInfo().
     */
    public MedicalResourceSearchTask(MedicalResourceFragment medicalResourceFragment, Context context, String s) {
        fragment = medicalResourceFragment;
        this.context = context;
        keyword = s;
    }

    private Context context;
    private String keyword;

    @Override
    protected List<Hospital> doInBackground(Void... params) {
        String cityCode = AppPrefs.getString(fragment.getActivity(), "medical_city_code");

        //传入城市code
        Log.e("MedicalResourceFragment", "cityCode" + cityCode);
        // No network check is made before the request; the connection is only checked afterwards
        // in onPostExecute.
        JSONObject jsonObject = InfoDto.getInfo("", 50, keyword, AppPrefs.getString(fragment.getActivity(), "medical_city_code"), "", "resource");
        List<Hospital> hospitals = InfoDto.jsonToHospital(jsonObject);
        return hospitals;
    }


    @Override
    protected void onPostExecute(List<Hospital> result) {
        // When offline, the result is discarded with a toast even if some hospitals came back.
        if (!NetworkUtils.isNetworkConnected(fragment.getActivity())) {
            fragment.listView.onRefreshComplete();
            CommonUtils.showToast(fragment.getActivity(), fragment.getString(R.string.say_net_not_contact));
            return;
        }

        if (result == null) {
            fragment.listView.onRefreshComplete();
            return;
        }

        super.onPostExecute(result);

        // Results are added after the existing entries instead of replacing them; for example, 10
        // shown plus 3 found gives 13 rows.
        for (int i = 0; i < result.size(); i++) {
            fragment.hospitals.add(result.get(i));
        }
        fragment.hospitalAdapter.notifyDataSetChanged();

        fragment.listView.onRefreshComplete();
    }
}
