/*
 * Keeps DoctorPageFragment's list in step with broadcasts sent elsewhere. A full-list update
 * action reloads every page from PageDao. The head and article-image actions each replace one
 * page, matched by the page_id extra, with a fresh copy from PageDao at the same index. Each
 * change to the list is followed by notifyDataSetChanged on the fragment's adapter.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelderex.baby_on_the_way.dao.PageDao;
import com.pelderex.baby_on_the_way.sql.table.DoctPage;

class DoctorPageUpdateReceiver extends BroadcastReceiver {

    DoctorPageUpdateReceiver(DoctorPageFragment doctorpagefragment) {
        super();
        fragment = doctorpagefragment;
    }

    public void onReceive(Context context, Intent intent) {
        // The full update swaps in a new list from PageDao rather than changing the old one, so
        // the adapter, which reads fragment.doctPages on every call, sees the new list after the
        // notify.
        if (intent.getAction().equals("action_update_doct_clinic_doctor_page")) {
            fragment.doctPages = PageDao
                    .listPages(context);
            fragment.adapter.notifyDataSetChanged();
        } else if (intent.getAction().equals(
                "action_update_doct_clinic_doctor_head")) {
            // Only the first page whose id matches is refreshed. The remove and add at index i
            // keep its position in the list. If no page matches, or page_id is absent, nothing
            // changes.
            String pageId = intent.getExtras().getString("page_id");
            if (pageId != null) {
                for (int i = 0; i < fragment.doctPages.size(); i++) {
                    if (pageId.equals(((DoctPage) fragment.doctPages.get(i))
                            .getPageId())) {
                        DoctPage page = PageDao
                                .findPage(pageId, context);
                        fragment.doctPages.remove(i);
                        fragment.doctPages.add(i, page);
                        fragment.adapter.notifyDataSetChanged();
                        break;
                    }
                }

                return;
            }
        } else if (intent.getAction().equals(
                "action_update_doct_clinic_article_iamges")) {
            // Handles the article images action the same way as the head action. It also logs the
            // requested id and every id it compares against.
            String pageId = intent.getExtras().getString("page_id");
            if (pageId != null) {
                Log.e("DoctPageFragment", "pageId:" + pageId);
                for (int i = 0; i < fragment.doctPages.size(); i++) {
                    Log.e("DoctPageFragment", "mDatas_pageId:"
                            + ((DoctPage) fragment.doctPages.get(i))
                            .getPageId());
                    if (pageId.equals(((DoctPage) fragment.doctPages.get(i))
                            .getPageId())) {
                        DoctPage page = PageDao
                                .findPage(pageId, context);
                        fragment.doctPages.remove(i);
                        fragment.doctPages.add(i, page);
                        fragment.adapter.notifyDataSetChanged();
                        break;
                    }
                }

                return;
            }
        }
    }

    final DoctorPageFragment fragment;
}
