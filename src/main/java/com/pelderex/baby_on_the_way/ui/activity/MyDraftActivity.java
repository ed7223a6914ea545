/*
 * Hosts a MyDraftFragment in the person_item_container layout, under a title bar that shows the
 * draft title and hides its right button. The isRainBow launch extra is passed on to the fragment.
 * The ViewInject fields are used directly by the setup in onCreate, so they need to be bound by
 * then. Leaving through the title back button, or a system back the fragment does not handle, sets
 * the result with the isUpdateRelate extra and then runs the base back handling. onReceive updates
 * relateUpdated from ACTION_FETCH_USER_RELATE broadcasts.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.ui.fragment.EmptyMarkerB;
import com.pelderex.baby_on_the_way.ui.fragment.MyDraftFragment;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import shu.dong.shu.plugin.widget.ScaleImageButton;

public class MyDraftActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(value = "title_bar_btn_back")
    private ImageButton backButton;

    @ViewInject(value = "title_bar_text_name")
    private TextView titleText;

    @ViewInject(value = "title_bar_btn_right")
    private ScaleImageButton rightButton;

    private String userId;

    private boolean relateUpdated;

    private String userRole;
    private UserDao userDao;

    private int resultCode;

    private final int RELATE_MOM = 1;
    private final int RELATE_DOCTOR = 2;
    private final int RELATE_RAINBOW = 3;

    private boolean isRainbow;

    EmptyMarkerB relateListener = new DraftListener(this);

    private final String relateTaskName = "TASK_USER_RELATE";
    private final String relateActionName = "ACTION_FETCH_USER_RELATE";

    private void registerNetworkReceiver() {
        userDao = new UserDao(this);
        userRole = userDao.getUserType();
        backButton.setOnClickListener(this);
        titleText.setText(getResources().getString(R.string.my_draft));
        rightButton.setVisibility(View.GONE);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        new MyDraftFragment();
        // Replaces whatever is in layout_item_container with a fragment built for the isRainbow
        // flag read in onCreate.
        transaction.replace(R.id.layout_item_container, MyDraftFragment.newInstance(isRainbow));

        transaction.commit();
    }

    private void unregisterNetworkReceiver() {
        // Reuses the launch intent as result data. Calling super.onBackPressed skips this class's
        // override, so it does not loop back here.
        Intent data = getIntent();
        data.putExtra("isUpdateRelate", relateUpdated);
        setResult(resultCode, data);
        super.onBackPressed();
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return getComponentName();
    }

    @Override
    public void onBackPressed() {
        // A back-handling fragment may consume the press; otherwise the result is set and the
        // activity goes back.
        if (backHandledFragment == null || !backHandledFragment.handleBackPress()) {
            unregisterNetworkReceiver();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_btn_back:
            unregisterNetworkReceiver();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_item_container);

        userId = getIntent().getStringExtra("userId");
        // The extra key is isRainBow exactly as written; when it is absent the fragment gets
        // false.
        isRainbow = getIntent().getBooleanExtra("isRainBow", false);

        // Starts as true, so the result reports true unless a fetch answer with a non-zero code
        // arrives.
        relateUpdated = true;
        registerNetworkReceiver();
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        String action = intent.getAction();
        if (relateActionName.equals(action)) {
            CrashLogger.log("casey", "ACTION_FETCH_USER_RELATE");
            // Only RESULT_CODE 0 sets true. A missing extra defaults to 1 and sets false.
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
