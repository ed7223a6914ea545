/*
 * Starts the system package installer for the stored update, then closes without showing any UI.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelderex.baby_on_the_way.bean.UpdateApkInfoBean;
import com.pelderex.baby_on_the_way.sql.LitePalDao;

import java.io.File;

/**
 * Opened from the download notification: hands a fully downloaded apk to the installer.
 */
public class InstallAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateApkInfoBean info = LitePalDao.findUpdateApkInfo();
        // The installer is started only when an update record exists, has a save path, and reports
        // its apk as available for its own version code and URL.
        if (info != null && info.getSavePath() != null
                && info.isApkAvailable(info.getVersionCode(), info.getDownloadUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(info.getSavePath())),
                    "application/vnd.android.package-archive");
            // A new task flag lets the installer run apart from this activity, which finishes at
            // once.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Finishing runs in every case, so a record that fails a check simply closes the activity.
        finish();
    }
}
