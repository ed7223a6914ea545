/*
 * Click listener for the splash screen that opens the splash link in a viewing activity and marks
 * the splash so it no longer moves on by itself.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

class SplashLinkClickListener implements View.OnClickListener {
    final SplashActivity splashActivity;

    SplashLinkClickListener(SplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when the link URL is null or empty, or when the default splash is
        // showing.
        if (!TextUtils.isEmpty(splashActivity.splashInfo.getLinkurl()) && !splashActivity.isShowDefault) {
            Uri uri = Uri.parse(splashActivity.splashInfo.getLinkurl());
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            splashActivity.startActivity(intent);
            splashActivity.canJump = true;//手动点击不允许跳转欢迎页面
        }
    }
}
