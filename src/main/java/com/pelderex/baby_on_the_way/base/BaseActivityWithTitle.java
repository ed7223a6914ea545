/*
 * Base activity for screens that share one title bar layout. onCreate takes the IBroadcast from
 * the Application, creates an IAsyncImpl, registers the activity as a receiver and sets the shared
 * layout. It then calls initTitleBar, which binds the bar, applies the subclass title hooks and
 * calls initViews and loadData. Subclasses put their body into frame_content with
 * setContentLayout. The receiver and any background tasks are released in onDestroy.
 */
package com.pelderex.baby_on_the_way.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.layout.LayoutHelper;

import java.util.regex.Pattern;

import shu.dong.shu.plugin.ui.IAsync;
import shu.dong.shu.plugin.ui.IAsyncImpl;
import shu.dong.shu.plugin.ui.IBroadcast;

public abstract class BaseActivityWithTitle extends BaseFragmentActivity implements View.OnClickListener, IAsync, IBroadcast {

    public RelativeLayout titleBar;
    protected TextView leftTitleText;
    protected TextView centerTitleText;
    protected TextView rightTitleText;
    protected TextView rightTitleText2;
    protected RelativeLayout leftLayout;
    protected RelativeLayout rightLayout;
    protected RelativeLayout rightLayout2;
    private IBroadcast broadcast;
    private IAsync async;
    private LinearLayout contentLayout;
    private View contentView;

    /**
     * 填充显示的内容，如果只显示一个子界面，调用此函数
     */
    public void setContentLayout(int layoutResID) {
        // Inflated with no parent, so the root's XML layout params are dropped and MATCH_PARENT is
        // used instead. removeAllViews makes each call replace the previous body. contentLayout is
        // set by initTitleBar, so this works only after super.onCreate has run.
        contentView = getLayoutInflater().inflate(layoutResID, null);
        contentLayout.removeAllViews();
        contentLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LayoutHelper.apply(this);
    }

    @Override
    public void addReceiver(ComponentName name, IBroadcast receiver) {
        broadcast.addReceiver(name, receiver);
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        contentLayout = (LinearLayout) findViewById(R.id.frame_content);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        leftTitleText = (TextView) findViewById(R.id.hrtlTv);
        centerTitleText = (TextView) findViewById(R.id.hrtcTv);
        rightTitleText = (TextView) findViewById(R.id.hrtrTv);
        rightTitleText2 = (TextView) findViewById(R.id.hrtrTv2);
        leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        rightLayout2 = (RelativeLayout) findViewById(R.id.rl_right2);
        // Each listener hook is called twice, once to test and once to use, so an override should
        // return the same value both times. Taps on the left area fall back to this activity's
        // onClick, while the two right areas get a listener only when a hook supplies one.
        if (getLeftClickListener() != null) {
            leftLayout.setOnClickListener(getLeftClickListener());
        } else {
            leftLayout.setOnClickListener(this);
        }
        leftTitleText.setText(getLeftTitle());
        // An id of 0 or less keeps the layout's own background; the same rule applies to the two
        // right texts.
        if (getLeftBackgroundResId() > 0) {
            leftTitleText.setBackground(getResources().getDrawable(getLeftBackgroundResId()));
        }
        centerTitleText.setText(getCenterTitle());
        rightTitleText.setText(getRightTitle());
        if (getRightBackgroundResId() > 0) {
            rightTitleText.setBackground(getResources().getDrawable(getRightBackgroundResId()));
        }
        if (getRightClickListener() != null) {
            rightLayout.setOnClickListener(getRightClickListener());
        }
        rightTitleText2.setText(getRight2Title());
        if (getRight2BackgroundResId() > 0) {
            rightTitleText2.setBackground(getResources().getDrawable(getRight2BackgroundResId()));
        }
        if (getRight2ClickListener() != null) {
            rightLayout2.setOnClickListener(getRight2ClickListener());
        }
        // These run last, after the bar is filled, and still inside super.onCreate. Subclass
        // fields assigned after super.onCreate are therefore not yet set when they run.
        initViews();
        loadData();
    }

    /**
     * The only title hook a subclass must supply. The others default to empty text, no background
     * and no listener.
     */
    protected abstract String getCenterTitle();

    protected String getLeftTitle() {
        return "";
    }

    protected int getLeftBackgroundResId() {
        return 0;
    }

    protected View.OnClickListener getLeftClickListener() {
        return null;
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    protected int getRightBackgroundResId() {
        return 0;
    }

    protected String getRightTitle() {
        return "";
    }

    protected View.OnClickListener getRightClickListener() {
        return null;
    }

    protected int getRight2BackgroundResId() {
        return 0;
    }

    protected String getRight2Title() {
        return "";
    }

    protected View.OnClickListener getRight2ClickListener() {
        return null;
    }

    protected abstract void initViews();

    protected abstract void loadData();

    @Override
    public void onClick(View v) {
        // Subclasses override onClick to act on the left area when they supply no left listener.
        switch (v.getId()) {
            case R.id.rl_left:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. broadcast must be set before addReceiver uses it, and the layout
        // must be set before initTitleBar looks up its views. Unlike BaseActivity, registration
        // happens in onCreate and is paired with removal in onDestroy.
        this.broadcast = (IBroadcast) getApplication();
        this.async = new IAsyncImpl();
        addReceiver(getBroadcastComponent(), this);
        setContentView(R.layout.acitivity_base_with_title);
        initTitleBar();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeReceiver(getBroadcastComponent());
        shutdownAll();
    }

    @Override
    public void onReceive(Intent intent) {
        if (intent != null) {
            // A missing RESULT_CODE counts as a failure. An offline failure gets the no-network
            // text written into MSG. So does an online failure whose trimmed MSG begins with
            // Connect, such as "Connect timed out".
            int flg = intent.getIntExtra("RESULT_CODE", 1);
            boolean connected = NetworkUtils.isNetworkConnected(this);
            String msg = intent.getStringExtra("MSG");
            if (flg != 0 && !connected) {
                intent.putExtra("MSG", getString(R.string.say_net_not_contact));
            } else if (flg != 0 && connected && !TextUtils.isEmpty(msg)) {
                CrashLogger.log("lenita", "Activity flg != 0 && connected && !TextUtils.isEmpty(msg)" + String.valueOf(flg));
                Pattern connectionPattern = Pattern.compile("^Connection.*");
                Pattern connectPattern = Pattern.compile("^Connect.*");
                if (connectionPattern.matcher(msg.trim()).matches() || connectPattern.matcher(msg.trim()).matches()) {
                    intent.putExtra("MSG", getString(R.string.say_net_not_contact));
                }
            }
        }
    }


    @Override
    public void removeReceiver(ComponentName name) {
        broadcast.removeReceiver(name);
    }

    @Override
    public void runOnOtherThread(String name, Runnable action) {
        // Passed to this activity's IAsyncImpl. The name lets shutdown(name) stop the task, and
        // onDestroy stops them all.
        async.runOnOtherThread(name, action);
    }

    @Override
    public void runOnOtherThread(String name, Runnable action, long startAfterMillis) {
        async.runOnOtherThread(name, action, startAfterMillis);
    }

    @Override
    public void runOnOtherThread(String name, Runnable action, long startAfterMillis, long intervalMillis) {
        async.runOnOtherThread(name, action, startAfterMillis, intervalMillis);
    }

    @Override
    public void sendPrivateBroadcast(Intent intent) {
        broadcast.sendPrivateBroadcast(intent);
    }

    @Override
    public void setContentView(int layoutResID) {
        // LayoutHelper.apply runs after every setContentView variant, including the call onCreate
        // makes with the shared layout.
        super.setContentView(layoutResID);
        LayoutHelper.apply(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        LayoutHelper.apply(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        LayoutHelper.apply(this);
    }

    @Override
    public void shutdown(String name) {
        async.shutdown(name);
    }

    @Override
    public void shutdownAll() {
        async.shutdownAll();
    }
}
