/*
 * Hosts one fragment in layout_item_container, chosen by the stored user type, and starts a
 * background fetch on another thread when the network is available. onCreate reads userId from the
 * intent, sets updateRelate to true and calls registerNetworkReceiver. That method sets up the
 * title bar and fragment, then calls unregisterNetworkReceiver to start the fetch. An
 * ACTION_FETCH_USER_RELATE broadcast updates updateRelate, and leaving through back or the
 * title-bar button returns resultCode and that flag to the caller.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dao.UserMainQuantityDao;
import com.pelderex.baby_on_the_way.ui.fragment.AtMeFragment;
import com.pelderex.baby_on_the_way.ui.fragment.AtMeTabFragment;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import shu.dong.shu.plugin.widget.ScaleImageButton;

public class AtMeActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(idName = "title_bar_text_name")
    private TextView titleView;

    @ViewInject(idName = "title_bar_btn_back")
    private ImageButton backButton;

    @ViewInject(idName = "title_bar_btn_right")
    private ScaleImageButton rightButton;

    String userId;

    String time;

    private UserDao userDao2;

    private String userType;

    /**
     * Result codes passed to setResult: 1 for beanmom and for any unrecognised type, 2 for doctor,
     * 3 for rainbow.
     */
    private final int TYPE_BEANMOM = 1;

    private final int TYPE_DOCTOR = 2;

    private final int TYPE_RAINBOW = 3;

    private int resultCode;

    UserMainQuantityDao quantityDao;

    private final String taskUserRelate = "TASK_USER_RELATE";

    private final String actionFetchUserRelate = "ACTION_FETCH_USER_RELATE";

    private boolean updateRelate;

    private void registerNetworkReceiver() {

        userDao2 = new UserDao(this);
        userType = userDao2.getUserType();
        quantityDao = new UserMainQuantityDao(this);
        backButton.setOnClickListener(this);
        titleView.setText(getResources().getString(R.string.person_at_me));
        rightButton.setVisibility(View.GONE);
        CrashLogger.log("devtag", "AtMeActivity userType = " + userType);
        // userType has to be non-null because equals is called on it. doctor and rainbow get
        // AtMeTabFragment at tab 0 with the intent's userId, while beanmom and any other value get
        // AtMeFragment.
        if (userType.equals("beanmom")) {
            resultCode = TYPE_BEANMOM;

            FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
            fTransaction.replace(R.id.layout_item_container, AtMeFragment.newInstance());
            fTransaction.commit();

        } else if (userType.equals("doctor")) {
            resultCode = TYPE_DOCTOR;

            FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
            fTransaction.replace(R.id.layout_item_container, AtMeTabFragment.newInstance(0, userId));
            fTransaction.commit();
        } else if (userType.equals("rainbow")) {
            resultCode = TYPE_RAINBOW;

            FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
            fTransaction.replace(R.id.layout_item_container, AtMeTabFragment.newInstance(0, userId));
            fTransaction.commit();
        } else {
            resultCode = TYPE_BEANMOM;

            FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
            fTransaction.replace(R.id.layout_item_container, AtMeFragment.newInstance());
            fTransaction.commit();
        }


        unregisterNetworkReceiver();
    }

    private void unregisterNetworkReceiver() {
        // With no network only a toast is shown and no fetch runs, so updateRelate keeps the true
        // set in onCreate.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonUtils.showToast(this,
                    getString(R.string.bbs_task_failed,
                            getString(R.string.say_net_not_contact)));
        } else {
            // AtMeFetchUserRelateRunnable gets this activity and runs on another thread under the
            // task name TASK_USER_RELATE.
            runOnOtherThread(taskUserRelate, new AtMeFetchUserRelateRunnable(this));
        }
    }

    private void finishWithResult() {

        // The launching intent is reused as the result, so the caller gets back its own extras
        // plus isUpdateRelate.
        Intent result = getIntent();
        result.putExtra("isUpdateRelate", updateRelate);
        setResult(resultCode, result);

        finish();
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return getComponentName();
    }

    @Override
    public void onBackPressed() {
        // A fragment that consumes the back press keeps the activity open; otherwise the result is
        // set before super finishes the activity.
        if (backHandledFragment == null || !backHandledFragment.handleBackPress()) {
            finishWithResult();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_item_container);
        userId = getIntent().getStringExtra("userId");
        time = getIntent().getStringExtra("time");
        // Starts true, so the caller is told to update unless a fetch result says otherwise.
        updateRelate = true;
        registerNetworkReceiver();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_btn_back:
                finishWithResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        String action = intent.getAction();
        if (actionFetchUserRelate.equals(action)) {
            CrashLogger.log("devtag", "ACTION_FETCH_USER_RELATE");
            // A missing RESULT_CODE defaults to 1, so only an explicit 0 leaves updateRelate true.
            // This local shadows the resultCode field, which keeps the value set from the user
            // type.
            int resultCode = intent.getIntExtra("RESULT_CODE", 1);
            switch (resultCode) {
                case 0:
                    updateRelate = true;
                    break;
                default:
                    updateRelate = false;
                    break;
            }
        }
    }
}
