/*
 * Shows error messages for the medical result screen as toasts. For message code 1 with a non-null
 * object, text containing "ConnectTimeoutException" becomes the generic poor-network string, and
 * anything else is shown as given.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

class MedicalResultHandler extends Handler {

    final MedicalResultFragment fragment;

    MedicalResultHandler(MedicalResultFragment medicalResultFragment) {
        fragment = medicalResultFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A code 1 message without an object, such as when the server sent no "message"
                // field, shows nothing.
                if (msg.obj == null) {
                    break;
                }
                if (msg.obj.toString().contains("ConnectTimeoutException")) {
                    CommonUtils.showToast(fragment.getActivity(), R.string.net_is_not_good);
                } else {
                    CommonUtils.showToast(fragment.getActivity(), msg.obj.toString());
                }

                break;
        }
    }

}
