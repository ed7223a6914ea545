/*
 * Loads the hospital circles for the city stored under hosptial_city_code off the UI thread
 * through AsyncTask, and hands them to the choosing fragment. The background step asks for the
 * first page of up to 50 circles in the category whose id is looked up from the circle_my_hospital
 * name, and it converts the JSON reply to a list. The UI-thread step dismisses the loading dialog
 * and, for a non-null list, replaces the fragment's regions and redraws its adapter.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao2;
import com.pelderex.baby_on_the_way.dto.BbsDto;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.util.AppPrefs;

import java.util.List;

import org.json.JSONObject;

class LoadCircleListTask extends AsyncTask<Void, Void, List> {
    final HospCircleChooseFragment fragment;

    LoadCircleListTask(HospCircleChooseFragment HospCircleChooseFragment) {
        super();
        this.fragment = HospCircleChooseFragment;

    }

    protected List doInBackground(Void... params) {
        String circleId = "";
        int pageSize = 50;
        String search = "";
        String category = CircleDao2.getCircleIdByName(fragment.getActivity(),fragment.getString(R.string.circle_my_hospital));
        int pageIndex = 1;
        String cityCode = AppPrefs.getString(fragment.getActivity(), "hosptial_city_code");
        JSONObject result = BbsDto.getCircleList(circleId, pageSize, search, category, pageIndex, cityCode);
        Log.e("hospCircle", "json:" + result.toString());
        return BbsDto.jsonTocircle(result);
    }

    protected void applyCircleList(List result) {
            // The dialog is dismissed whether or not a list arrived, so a null result does not
            // leave it showing.
            LoadingDialog.dismissLoading();
        if (result!=null){
            super.onPostExecute(result);
            fragment.regions = result;
            fragment.regionAdapter.notifyDataSetChanged();
        }
    }

    protected void onPostExecute(List result) {
        applyCircleList(result);
    }
}
