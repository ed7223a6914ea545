/*
 * Handles messages for the medical resource screen. Code 1 shows an error text as a toast. Code
 * 100001 shows a city name, and when the region's code differs from the one saved in preferences,
 * it saves the new code and starts loading that region's hospitals behind a loading dialog.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.AppPrefs;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;

class MedicalResourceHandler extends Handler {

    final MedicalResourceFragment fragment;

    MedicalResourceHandler(MedicalResourceFragment frgm) {
        fragment = frgm;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (fragment.getActivity() != null && msg.obj != null) {
                    // Any message containing "timed out" is replaced by the generic poor-network
                    // string; other text is shown as given.
                    if (msg.obj.toString().contains("timed out")) {
                        CommonUtils.showToast(fragment.getActivity(), R.string.net_is_not_good);
                    } else {
                        CommonUtils.showToast(fragment.getActivity(), msg.obj.toString());
                    }
                }


                break;
            case 100001:
                fragment.cityView.setText((String) msg.obj);

                // Saving the code before starting the task means choosing the same region twice
                // loads it only once. The task dismisses the loading dialog when it finishes.
                if (fragment.region != null && fragment.getActivity() != null &&
                        !AppPrefs.getString(fragment.getActivity(), "medical_city_code").equals(fragment.region.getCode())) {
                    AppPrefs.putString(fragment.getActivity(), "medical_city_code", fragment.region.getCode());

                    LoadingDialog.showLoading(fragment.getActivity());
                    new MedicalResourceHospitalLoadTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fragment.region.getCode());
                }
                break;
        }
    }
}
