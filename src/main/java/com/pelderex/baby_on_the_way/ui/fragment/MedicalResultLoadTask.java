/*
 * Searches hospitals on a background thread using params[0] as the first query argument, together
 * with the saved "medical_city_code". On the UI thread it then either hands the results to the
 * fragment or shows its no-result state. Server errors, where code is "1", go to the fragment's
 * handler as message code 1.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.AsyncTask;
import android.os.Message;

import com.pelderex.baby_on_the_way.dto.InfoDto;
import com.pelderex.baby_on_the_way.sql.table.Hospital;
import com.pelderex.baby_on_the_way.util.AppPrefs;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;

import java.util.List;

import org.json.JSONObject;

class MedicalResultLoadTask extends AsyncTask<String, Integer, List<Hospital>> {

    final MedicalResultFragment fragment;

    MedicalResultLoadTask(MedicalResultFragment mdclRsltFrgmt) {
        fragment = mdclRsltFrgmt;
    }

    @Override
    protected List<Hospital> doInBackground(String... params) {
        JSONObject jsonObject = InfoDto.getInfo(params[0], 50, "", AppPrefs.getString(fragment.getActivity(), "medical_city_code"), "", "resource");
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("code")) {
                    // The code is compared as a string, so a "code" of 1 sent as a number or as
                    // text both match "1"; anything else, such as "0", is parsed as hospitals.
                    if (jsonObject.getString("code").equals("1")) {
                        Message msg = new Message();
                        msg.what = 1;
                        if (!jsonObject.isNull("message")) {
                            msg.obj = jsonObject.get("message");
                        }
                        fragment.handler.sendMessage(msg);
                    } else {
                        List<Hospital> hospitals = InfoDto.jsonToHospital(jsonObject);
                        return hospitals;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    @Override
    protected void onPostExecute(List<Hospital> result) {
        // The loading dialog is closed whether or not the fragment is still active.
        LoadingDialog.dismissLoading();

        // When the fragment is no longer active, the result is dropped without touching its views.
        if (fragment.isActive) {
            // An error, an exception and an empty list all end in the no-result view; only a
            // non-empty list is stored and the adapter refreshed.
            if (result == null || result.size() == 0) {
                fragment.showNoResult(true);
            } else {
                fragment.setResults(result);
                fragment.refreshAdapter();
                super.onPostExecute(result);
            }

        }
    }


}
