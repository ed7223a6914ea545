/*
 * Routes clicks on another user's homepage by view id (back, cover image, talk entry and post
 * list); other ids are ignored.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

import java.util.ArrayList;

class MomHomepageClickListener implements View.OnClickListener {

    final OtherBeanMomHomepageActivity activity;

    MomHomepageClickListener(OtherBeanMomHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.iv_background:
                // With no cover path nothing opens; otherwise the viewer gets a one-item list
                // starting at index 0.
                if (!TextUtils.isEmpty(activity.coverPath)) {
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    imageUrls.add(activity.coverPath);
                    PictureViewActivity.start(activity, imageUrls, 0, true);
                }
                break;
            case R.id.ll_mom_talk:
                // An empty relation sends the user to the login module instead, and the talk page
                // is not opened.
                if (TextUtils.isEmpty(this.activity.relation)) {
                    Intent intent = new Intent(this.activity, LoginModuleActivity.class);
                    this.activity.startActivity(intent);
                    return;
                }
                SelfBeanmomSayHomepageActivity.start(this.activity, this.activity.id);
                break;
            case R.id.ll_her_post:
                // The current time in milliseconds, as a string, is passed along with the user id.
                HerPostActivity.launch(activity, activity.id, String.valueOf(System.currentTimeMillis()), false);
                break;
        }
    }

}
