/*
 * Opens a screen that lists one user's posts. launch packs userId, time and an anonymity flag into
 * the intent, and onCreate reads them back and calls registerNetworkReceiver. That method sets up
 * the title bar and places a HerPostFragment for that user into the item container. Only the back
 * button handles clicks, and it closes the screen.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.ui.fragment.HerPostFragment;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import shu.dong.shu.plugin.widget.ScaleImageButton;

public class HerPostActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(value = "title_bar_btn_back")
    private ImageButton backButton;
    @ViewInject(value = "title_bar_text_name")
    private TextView titleView;
    @ViewInject(value = "title_bar_btn_right")
    private ScaleImageButton rightButton;
    private UserDao userDao;
    private String userId;
    private String postTime;
    private boolean withAnonymous;

    /**
     * Shorter form that passes true for the anonymity flag.
     */
    public static void launch(Activity activity, String userId, String time) {
        launch(activity, userId, time, true);
    }
    /**
     * The bundle keys here must match the ones onCreate reads: "userId", "time" and
     * "withanonymous".
     */
    public static void launch(Activity activity, String userId, String time, boolean withanonymous) {
        Intent intent = new Intent();
        intent.setClass(activity, HerPostActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("time", time);
        bundle.putBoolean("withanonymous", withanonymous);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 显示她的帖子
     */
    private void registerNetworkReceiver() {
        // Hides the right title button and commits a fragment built from userId and withAnonymous.
        // postTime is not passed on.
        userDao = new UserDao(this);
        backButton.setOnClickListener(this);
        titleView.setText(getResources().getString(R.string.rainbow_send_post));
        rightButton.setVisibility(View.GONE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment itemFragment = HerPostFragment.newInstance(userId, withAnonymous);
        ft.replace(R.id.layout_item_container, itemFragment);
        ft.commit();
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return getComponentName();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_btn_back:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_item_container);
        // Relies on the intent carrying extras, as launch provides; without them getExtras returns
        // null.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("userId");
        postTime = bundle.getString("time");
        withAnonymous = bundle.getBoolean("withanonymous");
        CrashLogger.log("devtest", "userId = " + userId + "," + postTime);
        // Runs after the extras are read, since the fragment needs userId and withAnonymous.
        registerNetworkReceiver();
    }
}
