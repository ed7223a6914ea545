/*
 * Refreshes the stored doctor pages in the background when a network is available. The Context
 * passed to execute is ignored; the constructor's context is used for the network check and for
 * saving.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.pelderex.baby_on_the_way.dao.PageDao;
import com.pelderex.baby_on_the_way.dto.DoctPageDto;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.List;

/**
 * Fetches the latest doctor pages (GetDocColumn) and stores them through PageDao, which tells the
 * doctor page list to reload.
 */
class DoctPageLoadTask extends AsyncTask<Context, Void, Void> {

    final BabyClinicActivity activity;
    private final Context context;

    DoctPageLoadTask(BabyClinicActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Context... params) {
        // Without a network the task ends at once and leaves the stored pages untouched.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return null;
        }
        List pages = DoctPageDto.jsonToDoctPage(DoctPageDto.getDoctPage("", 50, "", ""));
        // When the fetch or parse yields null, nothing is saved and the old pages stay.
        if (pages != null) {
            PageDao.savePages(pages, context);
        }
        return null;
    }
}
