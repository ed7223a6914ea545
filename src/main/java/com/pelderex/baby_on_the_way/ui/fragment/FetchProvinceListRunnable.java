/*
 * Fetches the province list for InfoProvinceListFragment and reports the outcome as a private
 * broadcast with action ACTION_FETCH_PROVINCE_LIST. The request passes the adapter's stored
 * timestamp. RESULT_CODE tells the receiver how to read the Intent: 0 comes with the
 * ProvinceListDto extra, an ApiException's error code comes with MSG, and 1 comes with MSG for any
 * other exception.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.ProvinceListDto;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.utils.Logger;

class FetchProvinceListRunnable implements Runnable {
    final InfoProvinceListFragment fragment;

    FetchProvinceListRunnable(InfoProvinceListFragment infoProvinceListFragment) {
        this.fragment = infoProvinceListFragment;
    }

    public void run() {
        Intent intent = new Intent("ACTION_FETCH_PROVINCE_LIST");
        intent.setComponent(fragment.getBroadcastComponent());

        try {
            // The timestamp logged here is the same one passed to fetchProvinceList on the next
            // line.
            CrashLogger.log("devuser","adapter.getTimestamp() = " +String.valueOf(fragment.provinceAdapter.getTimestamp()));
            ProvinceListDto provinceList = fragment.newsDao.fetchProvinceList(fragment.provinceAdapter.getTimestamp());
            intent.putExtra(ProvinceListDto.TAG, provinceList);
            intent.putExtra("RESULT_CODE", 0);
        } catch (ApiException e) {
            Logger.println(InfoProvinceListFragment.TAG, "fetchProvinceList", e);
            intent.putExtra("RESULT_CODE", e.getErrorCode());
            intent.putExtra("MSG", e.getMessage());
        } catch (Exception e) {
            Logger.println(InfoProvinceListFragment.TAG, "fetchProvinceList", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }

        // No broadcast is sent once the running thread has been interrupted, so the result of an
        // interrupted fetch is dropped.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}
