/*
 * Handles pull-to-refresh on the hospital list by setting gpsLocated from whether a region is
 * known, flagging the refresh, and asking the fragment to reload. Pulling to load more does
 * nothing.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.widget.PullListView;

class HospitalPullListener implements PullListView.OnPullListChangeListener {

        final BbsSelectHospitalFragment fragment;

        HospitalPullListener(BbsSelectHospitalFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // A missing region is reported through CrashLogger and marks the list as not located,
            // but the reload still goes ahead.
            if (fragment.region == null) {
                CrashLogger.log("devuser", "regionDto == null");

                fragment.gpsLocated = false;
            } else {
                fragment.gpsLocated = true;
            }

            fragment.refreshing = true;
            fragment.loadHospitalList();
        }

        @Override
        public void onLoad() {
        }
    }
