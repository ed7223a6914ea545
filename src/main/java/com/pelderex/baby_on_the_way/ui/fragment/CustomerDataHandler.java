/*
 * Updates the editing page's introduction view on the thread whose looper the handler is bound to.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;

class CustomerDataHandler extends Handler {
    final CustomerDataEditingFragment fragment;
    
    CustomerDataHandler(CustomerDataEditingFragment sup) {
        fragment = sup;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Only message 1002 is handled, copying the fragment's current introduction string into
        // its text view; any other code is ignored.
        switch (msg.what) {
            // 显示当前的个人介绍
            case 1002:
                fragment.introductionText.setText(fragment.introduction);
                break;
        }
    }
}
