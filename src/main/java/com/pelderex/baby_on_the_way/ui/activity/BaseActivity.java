/*
 * Base for activities that join an app-wide broadcast hub and a per-activity background runner,
 * forwarding registration, broadcast and threading calls to two delegates. onCreate takes the hub
 * from the Application object and registers the activity under getBroadcastComponent. onDestroy
 * unregisters it and shuts down all of its background work. Both delegates are set only in
 * onCreate, so no forwarding method can be used before it has run.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import shu.dong.shu.plugin.ui.IAsync;
import shu.dong.shu.plugin.ui.IAsyncImpl;
import shu.dong.shu.plugin.ui.IBroadcast;

/**
 * 基础界面
 *
 */
public abstract class BaseActivity extends FragmentActivity implements IAsync, IBroadcast {
    private IBroadcast  broadcaster;
    private IAsync      asyncRunner;

    @Override
    public void addReceiver(ComponentName who, IBroadcast receiver) {
        this.broadcaster.addReceiver(who, receiver);
    }

    @Override
    public Context getAppContext() {
        // Returns the activity itself as the context.
        return this;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Application object must implement IBroadcast, or this cast throws.
        this.broadcaster = (IBroadcast) getApplication();
        this.asyncRunner = new IAsyncImpl();
        // Registration goes through addReceiver, so broadcaster must already be set on the line
        // above.
        this.addReceiver(this.getBroadcastComponent(), this);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same component as onCreate, so the registration made there is the one removed.
        this.removeReceiver(this.getBroadcastComponent());
        this.shutdownAll();
    }

    @Override
    public void onReceive(Intent intent) {
        if (intent != null) {
            // A missing RESULT_CODE counts as 1, so it is handled like any other non-zero code.
            int resultCode = intent.getIntExtra("RESULT_CODE", 1);

            boolean networkAvailable = NetworkUtils.isNetworkAvailable(this);

            // MSG is added only for a non-zero code while offline, and it goes on the same intent,
            // so a subclass that calls super first can read it. For example, an intent with no
            // RESULT_CODE arriving with no network gets the no-connection message.
            if (resultCode != 0 && !networkAvailable) {
                intent.putExtra("MSG", this.getString(R.string.say_net_not_contact));
            }
        }
    }

    @Override
    public void removeReceiver(ComponentName who) {
        this.broadcaster.removeReceiver(who);
    }

    @Override
    public void runOnOtherThread(String who, Runnable runnable) {
        this.asyncRunner.runOnOtherThread(who, runnable);
    }

    @Override
    public void runOnOtherThread(String who, Runnable runnable, long delay) {
        this.asyncRunner.runOnOtherThread(who, runnable, delay);
    }

    @Override
    public void runOnOtherThread(String who, Runnable runnable, long delay, long period) {
        this.asyncRunner.runOnOtherThread(who, runnable, delay, period);
    }

    @Override
    public void sendPrivateBroadcast(Intent intent) {
        this.broadcaster.sendPrivateBroadcast(intent);
    }

    @Override
    public void shutdown(String who) {
        this.asyncRunner.shutdown(who);
    }

    @Override
    public void shutdownAll() {
        this.asyncRunner.shutdownAll();
    }
}
