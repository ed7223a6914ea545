/*
 * Keeps the splash images on external storage in step with the server. Each start command builds a
 * SplashDao, records the splash info stored at that moment, and runs SplashCheckTask on another
 * thread. That task answers with an ACTION_SPLASH intent, and onReceive compares the freshly read
 * splash info against the recorded one. When any compared field differs, or nothing was stored
 * before, both screen images are downloaded into BabyOnTheWay/Splash through
 * SplashDownloadHandler.
 */
package com.pelderex.baby_on_the_way.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.pelderex.baby_on_the_way.bean.SplashInfo;
import com.pelderex.baby_on_the_way.dao.SplashDao;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.io.File;

public class SplashService extends BaseService {
    static final String TAG = SplashService.class.getSimpleName();
    private final String actionName = "ACTION_SPLASH";
    private final String taskName = "TASK_CHECK_SPLASH";
    /**
     * Set to the service itself in onCreate; SplashDownloadHandler reads it for strings and
     * toasts.
     */
    Context context;
    /**
     * Created in onStartCommand, so SplashCheckTask and onReceive depend on a start command having
     * run first.
     */
    SplashDao splashDao;

    private String savePath;//存下来的路径

    /**
     * Recorded before the check is queued; onReceive compares the post-check info against it to
     * decide whether to download.
     */
    private SplashInfo currentSplash;//当前本地存放的开机画面

    public SplashService() {
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(this, SplashService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);

        boolean hasNewSplash = false;

        if ("ACTION_SPLASH".equals(intent.getAction())) {
            // A missing RESULT_CODE defaults to 1 and falls to the failure branch, like any
            // non-zero code.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    SplashInfo newSplash = splashDao.getSplashInfo();

                    if (newSplash != null) {
                        if (currentSplash != null) {
                            CrashLogger.log(TAG, "currentSplash:" + currentSplash.toString());
                            CrashLogger.log(TAG, "newSplash:" + newSplash.toString());
                            // A difference in any one of these six fields, compared with equals,
                            // counts as a new splash.
                            if (!newSplash.getScreenno1().equals(currentSplash.getScreenno1()) ||
                                    !newSplash.getScreenno2().equals(currentSplash.getScreenno2()) ||
                                    !newSplash.getLinkurl().equals(currentSplash.getLinkurl()) ||
                                    !newSplash.getEffectivedatestamp().equals(currentSplash.getEffectivedatestamp()) ||
                                    !newSplash.getDeadlinedatestamp().equals(currentSplash.getDeadlinedatestamp()) ||
                                    !newSplash.getTitle().equals(currentSplash.getTitle())) {
                                hasNewSplash = true;
                            }
                        } else {
                            hasNewSplash = true;
                        }
                    }

                    CrashLogger.log(TAG, "hasNewSplash:" + hasNewSplash);
                    if (hasNewSplash) {
                        // Both images go into the same directory, each named after the last
                        // segment of its URL.
                        String sdcardPath = Environment.getExternalStorageDirectory() + File.separator;
                        savePath = sdcardPath + "BabyOnTheWay" + File.separator + "Splash";

                        //保存图片到本地
                        downloadFile(newSplash.getScreenno1(), savePath);
                        // Each call starts its own asynchronous request, so the two downloads can
                        // finish in either order.
                        downloadFile(newSplash.getScreenno2(), savePath);
                    }
                    break;
                default:
                    CrashLogger.log(TAG, "request failed :" + intent.getStringExtra("MSG"));
                    break;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CrashLogger.log(TAG, "enter onStartCommand");
        // The DAO is rebuilt on every start command before the check is scheduled.
        splashDao = new SplashDao(context);

        checkSplashFromServer();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载图片到本地
     *
     * @param urlString String
     * @param fileDir   String
     */
    private void downloadFile(String urlString, String fileDir) {
        CrashLogger.log(TAG, "urlString:" + urlString);
        // A null or empty URL skips the request, so a splash with only one screen image fetches
        // just that one.
        if (!TextUtils.isEmpty(urlString)) {
            //createFile
            File file = new File(fileDir);
            if (!file.exists()) {
                // mkdirs also creates the BabyOnTheWay parent when it does not exist yet.
                file.mkdirs();
            }

            // Example: a URL ending in /img/a.png yields a.png, saved as fileDir/a.png; a URL
            // without a slash keeps the whole string, because lastIndexOf returns -1 and the
            // substring starts at 0.
            String filePrefix = urlString.substring(urlString.lastIndexOf("/") + 1);
            String filePath = fileDir + File.separator + filePrefix;
            CrashLogger.log(TAG, "file path:" + filePath);

            String[] allowedTypes = new String[]{".*"};
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(urlString, new SplashDownloadHandler(this, allowedTypes, filePath));
        }
    }

    private void checkSplashFromServer() {
        CrashLogger.log(TAG, "enter checkSplashFromServer");
        // Taken before the task is queued, so it holds what was stored before checkSplash ran;
        // onReceive reads the DAO again afterwards.
        currentSplash = splashDao.getSplashInfo();
        runOnOtherThread(taskName, new SplashCheckTask(this));
    }
}
