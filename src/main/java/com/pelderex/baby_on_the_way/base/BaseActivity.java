/*
 * Base activity that passes broadcast and background-task calls to shared helpers and drives an
 * app-update download notification. onCreate takes the IBroadcast from the Application and creates
 * an IAsyncImpl for this activity. onResume registers the activity as a receiver, and onDestroy
 * removes it and stops its tasks. DownloadHandler turns download messages 100 to 103 into one
 * status-bar notification. After a failure it registers NetworkChangeReceiver, which restarts the
 * download once a network is back and posts to the same handler.
 */
package com.pelderex.baby_on_the_way.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.bean.UpdateApkInfoBean;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.http.DownloadLatestApp;
import com.pelderex.baby_on_the_way.sql.LitePalDao;
import com.pelderex.baby_on_the_way.ui.activity.InstallAppActivity;
import com.pelderex.baby_on_the_way.ui.widget.ProgressDialog;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.layout.LayoutHelper;

import java.util.regex.Pattern;

import shu.dong.shu.plugin.ui.IAsync;
import shu.dong.shu.plugin.ui.IAsyncImpl;
import shu.dong.shu.plugin.ui.IBroadcast;

public abstract class BaseActivity extends BaseFragmentActivity implements IAsync, IBroadcast {

    /**
     * Registered only after a failed download (message 103), and dropped when a download starts or
     * finishes or the activity is destroyed.
     */
    NetworkChangeReceiver networkChangeReceiver;
    private String userName;
    private UserDao userDao;
    /**
     * Last percent reported by message 101. Case 101 compares against it to skip repeated values,
     * and case 102 writes the finish text only when it reached 100.
     */
    int downloadProgress;
    /**
     * 下载的通知
     */
    Notification downloadNotification;
    /**
     * Handed to DownloadLatestApp so that its messages land in DownloadHandler. It is created with
     * the activity, so it runs on the Looper of the thread that constructs the activity.
     */
    public Handler downloadHandler = new DownloadHandler(this);
    /**
     * Set true by messages 100 and 101 and false by 102. A failure (103) leaves it unchanged.
     */
    public boolean downloading = false;
    private ProgressDialog progressDialog;
    private IBroadcast broadcast;
    private IAsync async;
    /**
     * 状态栏下载通知显示
     */
    NotificationManager notificationManager = null;

    public class NetworkChangeReceiver extends BroadcastReceiver {

        final BaseActivity activity;

        public NetworkChangeReceiver(BaseActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs on every connectivity change. If a network is up and the stored update record is in
         * the ERROR state, a new download starts with the stored version code and URL. It reports
         * to downloadHandler, so another failure re-arms this receiver through message 103.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = NetworkUtils.isNetworkConnected(context);
            if (connected) {
                UpdateApkInfoBean updateApkInfoBean = LitePalDao.findUpdateApkInfo();
                if (updateApkInfoBean.getState() == UpdateApkInfoBean.DOWNLOAD_STATE.ERROR.ordinal()) {
                    CrashLogger.log("rainy", "re download apk....");
                    DownloadLatestApp downloadLatestApp = new DownloadLatestApp(AppContext.getContext());
                    downloadLatestApp.setHandler(activity.downloadHandler);
                    downloadLatestApp.startDownload(updateApkInfoBean.getVersionCode(), updateApkInfoBean.getDownloadUrl());
                }
            }

        }
    }

    /**
     * Any exception is swallowed so that the download flow keeps running. Each call unregisters the
     * previous receiver, then creates a new one in networkChangeReceiver.
     */
    private void registerNetworkReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            unregisterNetworkReceiver();
            networkChangeReceiver = new NetworkChangeReceiver(this);
            registerReceiver(networkChangeReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, for
     * example on the first call or when a download starts with no earlier failure, so that case is
     * ignored here.
     */
    private void unregisterNetworkReceiver() {
        try {
            unregisterReceiver(networkChangeReceiver);
        } catch (Exception e) {
        }
    }


    private class DownloadHandler extends Handler {

        final BaseActivity activity;

        private DownloadHandler(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // 100 is start, 101 is progress in arg1, 102 is finished and 103 is failed with an
            // "error" string. All four post under the same id, R.layout.notification_dl_layout, so
            // each notify replaces the previous status entry.
            switch (msg.what) {
                case 100:
                    downloading = true;
                    unregisterNetworkReceiver();
                    // Builds a fresh notification with an empty progress view and sets
                    // notificationManager, which the later cases rely on.
                    showDownloadNotification();
                    downloadNotification.contentView.setTextViewText(R.id.download_text, getString(R.string.start_download));
                    notificationManager.notify(R.layout.notification_dl_layout, downloadNotification);
                    break;
                case 101:
                    downloading = true;
                    int progress = msg.arg1;
                    // Redraws only when progress rises, or when the last value was 100 so that a
                    // new download after a finished one is shown. With a last value of 40, another
                    // 40 is skipped and 55 is drawn; after 100, a 3 is drawn.
                    if (downloadProgress < progress || downloadProgress == 100) {
                        downloadNotification.contentView.setTextViewText(R.id.download_text, getString(R.string.app_downloading));
                        downloadNotification.contentView.setTextViewText(R.id.content_view_text1, progress + "%");
                        downloadNotification.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);
                        notificationManager.notify(R.layout.notification_dl_layout, downloadNotification);
                    }
                    downloadProgress = progress;
                    break;
                case 102:

                    downloading = false;
                    unregisterNetworkReceiver();
                    // The finish text appears only if the last progress was 100; the toast shows
                    // either way.
                    if (downloadProgress == 100) {
                        downloadNotification.contentView.setTextViewText(R.id.download_text, getString(R.string.download_finish));
                        notificationManager.notify(R.layout.notification_dl_layout, downloadNotification);
                    }
                    Toast.makeText(activity, getString(R.string.download_finish), Toast.LENGTH_SHORT).show();
                    break;
                case 103:
                    // A failure can arrive before any start message, so the notification is built
                    // here when missing.
                    if (downloadNotification == null) {
                        showDownloadNotification();
                    }
                    Bundle errorBundle = msg.getData();
                    String error = errorBundle.getString("error");
                    downloadNotification.contentView.setTextViewText(R.id.download_text, getString(R.string.download_failed));
                    notificationManager.notify(R.layout.notification_dl_layout, downloadNotification);
                    Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_SHORT).show();
                    registerNetworkReceiver();
                    break;
            }
        }
    }

    public String getUserName() {
        // Reads from userDao on every call. userDao exists only after onCreate.
        userName = userDao.getUserId();
        return userName;
    }

    @Override
    public void showProgressDialog(String message, DialogInterface.OnCancelListener onCancelListener) {
        // One dialog per activity, created on first use and not cancelable. Later calls replace
        // only the message and the cancel listener.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(BaseActivity.this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.setOnCancelListener(onCancelListener);
        progressDialog.show();


    }

    @Override
    public void addReceiver(ComponentName name, IBroadcast receiver) {
        broadcast.addReceiver(name, receiver);
    }

    @Override
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 初始化下载状态栏通知
     */
    public void showDownloadNotification() {
        // Builds the notification but does not post it; callers post it with
        // notificationManager.notify. Tapping it opens InstallAppActivity.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, new Intent(this, InstallAppActivity.class), 0);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        downloadNotification = new Notification();
        downloadNotification.icon = R.drawable.app_logo;
        downloadNotification.tickerText = getString(R.string.start_download);
        downloadNotification.contentView = new RemoteViews(getPackageName(), R.layout.notification_dl_layout);
        downloadNotification.contentIntent = pIntent;
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The Application class must implement IBroadcast, or this cast throws ClassCastException.
        this.broadcast = (IBroadcast) getApplication();
        this.async = new IAsyncImpl();

        userDao = new UserDao(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onResume, removes the retry receiver and stops all work
        // started through runOnOtherThread.
        removeReceiver(getBroadcastComponent());
        unregisterNetworkReceiver();
        shutdownAll();
    }

    @Override
    public void onReceive(Intent intent) {
        if (intent != null) {
            // A missing RESULT_CODE counts as 1, a failure; only 0 is success. An offline failure
            // gets the no-network text. An online failure whose trimmed MSG starts with Connect
            // (this covers Connection), such as "Connection refused", gets it too. The intent is
            // changed in place, so whatever reads it afterwards sees the new MSG.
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
    protected void onResume() {
        super.onResume();
        addReceiver(getBroadcastComponent(), this);
    }


    @Override
    public void removeReceiver(ComponentName name) {
        broadcast.removeReceiver(name);
    }

    @Override
    public void runOnOtherThread(String name, Runnable action) {
        // Passed to this activity's IAsyncImpl. The name is the key that shutdown(name) takes.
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
        // Each setContentView variant runs LayoutHelper.apply after super, so the helper covers
        // the views just set.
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
