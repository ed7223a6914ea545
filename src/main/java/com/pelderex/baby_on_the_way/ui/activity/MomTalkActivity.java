/*
 * Runs the mom-talk screen. On create it reads the userId and time extras, maps the stored user
 * type to a relation code, starts a background fetch of the user's relation when the network is
 * available, and places a MomTalkFragment built from an empty MyPostDto in fragment_container. The
 * fetch reports back through onReceive with ACTION_FETCH_USER_RELATE, which sets relateUpdated.
 * Leaving with back returns the relation code as the result code and relateUpdated as the
 * isUpdateRelate extra.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dao.UserMainQuantityDao;
import com.pelderex.baby_on_the_way.dto.MyPostDto;
import com.pelderex.baby_on_the_way.ui.fragment.MomTalkFragment;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.StatisticsHelper;
import com.pelderex.baby_on_the_way.util.ToastUtils;

/**
 * 妈妈说
 */

public class MomTalkActivity extends BaseActivity {

    String userId;

    String time;

    /**
     * Stays 0, the field default, when the user type matches none of the three strings.
     */
    private int userRelation;

    private final int RELATE_MOM = 1;
    private final int RELATE_DOCTOR = 2;
    private final int RELATE_RAINBOW = 3;

    private final String relateTaskName = "TASK_USER_RELATE";
    private final String relateActionName = "ACTION_FETCH_USER_RELATE";

    private boolean relateUpdated;

    private String userRole;

    private UserDao userDao;

    UserMainQuantityDao quantityDao;

    private void registerNetworkReceiver() {

        userDao = new UserDao(this);
        userRole = userDao.getUserType();
        quantityDao = new UserMainQuantityDao(this);

        // getUserType must return non-null here, since equals is called on it.
        if (userRole.equals("beanmom")) {
            userRelation = RELATE_MOM;
        } else if (userRole.equals("doctor")) {
            userRelation = RELATE_DOCTOR;
        } else if (userRole.equals("rainbow")) {
            userRelation = RELATE_RAINBOW;
        }

        // The relation fetch is queued before the fragment transaction is committed; it runs on
        // another thread and reports back by broadcast.
        unregisterNetworkReceiver();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.replace(R.id.fragment_container, MomTalkFragment.newInstance(new MyPostDto()));

        transaction.commit();
    }

    private void unregisterNetworkReceiver() {
        // Offline, the fetch is skipped after a toast, so relateUpdated keeps the true value set
        // in onCreate.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(relateTaskName, new FetchUserRelateRunnable(this));
        }
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return getComponentName();
    }

    @Override
    public void onBackPressed() {
        // A back-handling fragment may consume the press. Otherwise the result is set and finish
        // is called before the base back handling runs.
        if (backHandledFragment == null || !backHandledFragment.handleBackPress()) {
            finishWithResult();
            super.onBackPressed();
        }
    }

    private void finishWithResult() {
        // Returns the launch intent itself as the result data, with isUpdateRelate added to its
        // extras.
        Intent data = getIntent();
        data.putExtra("isUpdateRelate", relateUpdated);
        // The relation code doubles as the result code, for example 2 for a doctor, or 0 when the
        // type matched none.
        setResult(userRelation, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mom_talk);
        StatisticsHelper.statVisitPublicMomTalk(this);

        userId = getIntent().getStringExtra("userId");
        time = getIntent().getStringExtra("time");

        // Set to true before any fetch, so the result reports true unless a fetch answer with a
        // non-zero code arrives first.
        relateUpdated = true;
        registerNetworkReceiver();
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        String action = intent.getAction();
        if (relateActionName.equals(action)) {
            CrashLogger.log("casey", "ACTION_FETCH_USER_RELATE:" + relateUpdated);
            // Only RESULT_CODE 0 counts as updated. A missing extra defaults to 1, which sets
            // relateUpdated to false.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
            case 0:
                relateUpdated = true;
                break;
            default:
                relateUpdated = false;
                break;
            }
        }
    }
}
