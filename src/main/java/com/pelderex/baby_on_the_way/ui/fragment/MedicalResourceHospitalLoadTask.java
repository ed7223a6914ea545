/*
 * Fetches hospitals for a city code on a background thread, then on the UI thread replaces the
 * fragment's list, stores the result locally and refreshes the adapter. A response whose "code" is
 * 1 is treated as an error, and its "message" is sent to the fragment's handler as message code 1.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import com.pelderex.baby_on_the_way.dao.HospitalDao;
import com.pelderex.baby_on_the_way.dto.InfoDto;
import com.pelderex.baby_on_the_way.sql.table.Hospital;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;

import java.util.List;

import org.json.JSONObject;

class MedicalResourceHospitalLoadTask extends AsyncTask<String, Integer, List<Hospital>> {

    final MedicalResourceFragment fragment;

    MedicalResourceHospitalLoadTask(MedicalResourceFragment frgmt) {
        fragment = frgmt;
    }

    @Override
    protected List<Hospital> doInBackground(String... params) {
        // params[0] is the city code passed to executeOnExecutor; the other arguments are fixed.
        JSONObject jsonObject = InfoDto.getInfo("", 50, "", params[0], "", "resource");
        try {
            // A missing "code" and any exception, including a null response failing on isNull,
            // both end in a null result.
            if (!jsonObject.isNull("code")) {
                // Any code other than 1 counts as success; for example, 0 or 200 both go on to
                // parse the hospital list.
                if (jsonObject.getInt("code") != 1) {
                    List<Hospital> hospitals = InfoDto.jsonToHospital(jsonObject);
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
        // The dialog is dismissed on every outcome, success or not.
        LoadingDialog.dismissLoading();

        if (result != null && result.size() > 0) {
            fragment.emptyView.setVisibility(View.GONE);

            fragment.hospitals = result;
            // Old stored rows are trimmed using the new count before the new rows are saved.
            HospitalDao.trimOldHospitals(result.size(), fragment.getActivity());
            HospitalDao.saveHospitals(result, fragment.getActivity());
        } else {
            // With no results, the existing list is emptied in place so the adapter shows nothing;
            // the empty view is only hidden in the success branch.
            fragment.hospitals.clear();
        }

        fragment.hospitalAdapter.notifyDataSetChanged();

        super.onPostExecute(result);
    }
}
