/*
 * A base for services that forwards private-broadcast registration and sending to the Application
 * object and runs background tasks through an IAsyncImpl. onCreate wires both helpers and
 * registers the subclass under getBroadcastComponent. onDestroy unregisters it and shuts down
 * every task. Both helper fields are null until onCreate runs, so subclasses must call
 * super.onCreate before using any of these methods.
 */
package com.pelderex.baby_on_the_way.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import shu.dong.shu.plugin.ui.IAsync;
import shu.dong.shu.plugin.ui.IAsyncImpl;
import shu.dong.shu.plugin.ui.IBroadcast;

public abstract class BaseService extends Service implements IBroadcast,
        IAsync {

    private IBroadcast receiver;
    private IAsync asyncHelper;

    @Override
    public void addReceiver(ComponentName who, IBroadcast which) {
        receiver.addReceiver(who, which);
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast throws ClassCastException unless the Application object implements IBroadcast.
        receiver = (IBroadcast) getApplication();
        asyncHelper = new IAsyncImpl();
        addReceiver(getBroadcastComponent(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeReceiver(getBroadcastComponent());
        shutdownAll();
    }

    @Override
    public void onReceive(Intent intent) {
    }

    @Override
    public void removeReceiver(ComponentName who) {
        receiver.removeReceiver(who);
    }

    @Override
    public void runOnOtherThread(String taskId, Runnable task, long period) {
        asyncHelper.runOnOtherThread(taskId, task, period);
    }

    @Override
    public void runOnOtherThread(String taskId, Runnable task) {
        asyncHelper.runOnOtherThread(taskId, task);
    }

    @Override
    public void runOnOtherThread(String taskId, Runnable task, long minDelay,
                                 long maxDelay) {
        asyncHelper.runOnOtherThread(taskId, task, minDelay, maxDelay);
    }

    @Override
    public void sendPrivateBroadcast(Intent intent) {
        receiver.sendPrivateBroadcast(intent);
    }

    @Override
    public void shutdown(String taskId) {
        asyncHelper.shutdown(taskId);
    }

    @Override
    public void shutdownAll() {
        asyncHelper.shutdownAll();
    }
}
