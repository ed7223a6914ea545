/*
 * Handler for the test screen that reads a dp number from the activity's text field and logs its
 * pixel value through DimenUtil.dpToPx.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelderex.baby_on_the_way.util.DimenUtil;

class TestHandler extends Handler {
    final testActivity testActivity;

    TestHandler(testActivity activity) {
        super();
        this.testActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only messages with arg1 equal to 0 do anything; all others are ignored.
        switch (msg.arg1) {
            case 0:
                float dp;
                try {
                    // Text that is not a number, including an empty field, makes parseFloat throw,
                    // and the message is then dropped without logging.
                    dp = Float.parseFloat(testActivity.dpEditText.getText().toString());
                } catch (NumberFormatException e) {
                    break;
                }
                Log.d("oncreate",""+ DimenUtil.dpToPx(testActivity, dp));
                break;
        }
    }
}
