/*
 * Loads the hospital list for the city code saved under "medical_city_code" and stores it locally
 * on the background thread. On the UI thread it then puts the list in the fragment and ends the
 * list's pull-to-refresh. A server response with "code" 1 is forwarded to the fragment's handler
 * as message code 1. Offline or failed loads leave the current list unchanged.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.HospitalDao;
import com.pelderex.baby_on_the_way.dto.InfoDto;
import com.pelderex.baby_on_the_way.sql.table.Hospital;
import com.pelderex.baby_on_the_way.util.AppPrefs;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.List;

import org.json.JSONObject;

class MedicalResourceLoadTask extends AsyncTask<Void, Integer, List<Hospital>> {


    final MedicalResourceFragment fragment;

    public MedicalResourceLoadTask(MedicalResourceFragment medicalResourceFragment, Context context) {
        fragment = medicalResourceFragment;
        this.context = context;
    }

    /**
     * Used for the database work in doInBackground, and passed in separately from the fragment.
     */
    private Context context;

    @Override
    protected List<Hospital> doInBackground(Void... params) {
        // Without a connection no request is made; onPostExecute checks again and shows the
        // offline toast.
        if (!NetworkUtils.isNetworkConnected(fragment.getActivity())) {
            return null;
        }

        String cityCode = AppPrefs.getString(fragment.getActivity(), "medical_city_code");

        //传入城市code
        Log.e("MedicalResourceFragment", "cityCode" + cityCode);
        JSONObject jsonObject = InfoDto.getInfo("", 50, "", cityCode, "", "resource");

        try {
            if (!jsonObject.isNull("code")) {
                // Any code other than 1 is a success; for example, 0 goes on to parse the list.
                if (jsonObject.getInt("code") != 1) {
                    List<Hospital> hospitals = InfoDto.jsonToHospital(jsonObject);
                    if (hospitals == null) {
                        return null;
                    }

                    // Trimming old rows to the new count and saving both run here on the worker
                    // thread, before the UI sees the list.
                    HospitalDao.trimOldHospitals(hospitals.size(), context);
                    HospitalDao.saveHospitals(hospitals, context);

                    return hospitals;
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    if (!jsonObject.isNull("message")) {
                        msg.obj = jsonObject.get("message");
                    }
                    fragment.handler.sendMessage(msg);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onPostExecute(List<Hospital> result) {
        // Checked before the result so an offline refresh always gets the toast, even though
        // doInBackground already returned null.
        if (!NetworkUtils.isNetworkConnected(fragment.getActivity())) {
            fragment.listView.onRefreshComplete();
            CommonUtils.showToast(fragment.getActivity(), fragment.getString(R.string.say_net_not_contact));
            return;
        }

        // Null covers a server error, a parse failure and a null hospital list. The refresh is
        // still ended so the list does not stay in its refreshing state.
        if (result == null) {
            fragment.listView.onRefreshComplete();
            return;
        }

        super.onPostExecute(result);

        // The new list replaces the old one; the adapter is notified and the refresh ended
        // afterwards.
        fragment.hospitals = result;

        fragment.hospitalAdapter.notifyDataSetChanged();

        fragment.listView.onRefreshComplete();


    }


}
