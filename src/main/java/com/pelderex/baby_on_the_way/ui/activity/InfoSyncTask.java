/*
 * Downloads resource data, stores it through HospitalDao, and on success records a preference flag
 * and messages the activity's handler.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.pelderex.baby_on_the_way.dao.HospitalDao;
import com.pelderex.baby_on_the_way.dto.InfoDto;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.util.AppPrefs;

import java.util.List;

/**
 * Loads the medical resources (hospitals) into the local database once; on success marks
 * "isInfoDataUpdated" and has the activity rebuild its pages.
 */
class InfoSyncTask extends AsyncTask<Context, Void, Boolean> {
    final BabyInformationActivity activity;
    final Context context;

    InfoSyncTask(BabyInformationActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Context... params) {
        // The request asks for up to 50 items of the resource type.
        List hospitals = InfoDto.jsonToHospital(InfoDto.getInfo("", 50, "", "", "", InfoDto.GET_INFO_RESOURCE_TYPE));
        // The save uses the Context passed to execute, so execute must be given one or params[0]
        // throws. The save is called even when the parse returned null.
        HospitalDao.saveHospitals(hospitals, params[0]);
        // Success means only that the parsed list was non-null.
        return hospitals != null;
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        LoadingDialog.dismissLoading();
        // On failure the flag stays unset and the pages are not rebuilt.
        if (saved) {
            AppPrefs.putBoolean(context, "isInfoDataUpdated", true);
            // Message 0 reaches the handler, which rebuilds the pager.
            activity.handler.sendEmptyMessage(0);
        }
    }
}
