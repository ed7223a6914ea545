/*
 * Loads the hospital list for a city in the background and hands it to HosptialListFragment.
 * doInBackground fetches JSON through BbsDto and converts it to Hospital objects. onPostExecute
 * runs on the UI thread, closes the loading dialog, and either fills the fragment or, for a null
 * or empty list, shows a toast and finishes the activity.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.BbsDto;
import com.pelderex.baby_on_the_way.sql.table.Hospital;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.util.List;

import org.json.JSONObject;

class HospitalListTask extends AsyncTask<String, Integer, List<Hospital>> {
    final HosptialListFragment hospitalListFragment;

HospitalListTask(HosptialListFragment hosptialListFragment){
        this.hospitalListFragment = hosptialListFragment;
        }

@Override
protected List<Hospital> doInBackground(String... params) {
        // execute must be given at least one argument; params[0] is taken as the city name.
        String cityName = params[0];
        JSONObject jobj = BbsDto.getHosptialList(null,cityName);
        Log.e("HosptialFragment",jobj.toString());
        List<Hospital> list = BbsDto.jsonToHospital(jobj);
        return list;
        }

@Override
protected void onPostExecute(List<Hospital> lstHospital) {
        LoadingDialog.dismissLoading();
        if(lstHospital == null || lstHospital.size() == 0){
        CommonUtils.showToast(hospitalListFragment.getActivity(), R.string.circle_hosp_is_not_register);
        hospitalListFragment.getActivity().finish();
        }else {
        hospitalListFragment.setData(lstHospital);
        super.onPostExecute(lstHospital);
        }
        }

        }
