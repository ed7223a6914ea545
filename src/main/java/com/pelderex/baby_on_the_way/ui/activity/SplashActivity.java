/*
 * Shows the launch splash: a custom background and text image when their stored record is in date
 * and both files exist on external storage, otherwise the bundled drawables. onCreate reads the
 * SplashInfo record, tests the current time against its effective and deadline stamps, decodes
 * both images and falls back to defaults if either fails. It also starts SplashService on each
 * launch and animates the images. gotoWelcome opens WelcomeActivity and closes this screen;
 * onResume calls it only when canJump is already true.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.bean.SplashInfo;
import com.pelderex.baby_on_the_way.dao.SplashDao;
import com.pelderex.baby_on_the_way.service.SplashService;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.io.File;

/**
 * 闪屏
 */
public class SplashActivity extends Activity {


    private static final String TAG = SplashActivity.class.getSimpleName();
    private ImageView backgroundView, splashTextView;
    private FrameLayout splashLayout;
    private Context context;
    /**
     * True until both custom images load; decides whether the bundled splash drawables are shown.
     */
    boolean isShowDefault;
    /**
     * Stored splash record from SplashDao, or null when none is saved; the background click link
     * is installed only when it is non-null.
     */
    SplashInfo splashInfo;
    /**
     * Strings whose part after the last '/' names the local background (1) and text (2) image
     * files.
     */
    private String screenNo1;
    private String screenNo2;
    /**
     * Validity window in epoch milliseconds; both stay 0 without SplashInfo, so the window check
     * fails for any current time after the epoch.
     */
    private long effectiveDate;
    private long deadlineDate;
    /**
     * Checked in onResume; onCreate resets it to false, so the first resume does not leave the
     * splash.
     */
    boolean canJump;


    /**
     * Decodes a splash image from the BabyOnTheWay/Splash folder on external storage. Example:
     * "img/a.png" maps to .../BabyOnTheWay/Splash/a.png; a name without '/' is used whole, since
     * lastIndexOf gives -1 and substring(0) keeps everything. Returns null when the file is absent
     * or BitmapFactory cannot decode it.
     */
    private Bitmap loadSplashBitmap(String screenNo) {
        int index = screenNo.lastIndexOf("/");
        String fileName = screenNo.substring(index + 1);
        String dir = Environment.getExternalStorageDirectory() + File.separator + "BabyOnTheWay" + File.separator + "Splash";
        String filePath = dir + File.separator + fileName;
        CrashLogger.log(TAG, "file path:" + filePath);
        File file = new File(filePath);
        Bitmap bitmap = null;
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(filePath);
        }
        return bitmap;
    }

    /**
     * The background fades from 10% to full opacity over 3000 ms, while the text waits 1000 ms,
     * then slides 120 pixels up over 3000 ms, ending 4000 ms after start.
     */
    private void startAnimations() {
        final Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(3000);
        backgroundView.setAnimation(alphaAnimation);
        final Animation animation = new TranslateAnimation(0.0f, 0, 0.0f, -120.0f);
        animation.setDuration(3000);
        animation.setStartOffset(1000);
        // Keeps the text at its raised position after the slide ends instead of snapping back.
        animation.setFillAfter(true);
        Interpolator interpolator = AnimationUtils.loadInterpolator(this, android.R.anim.linear_interpolator);
        animation.setInterpolator(interpolator);
        animation.setAnimationListener(new SplashAnimationListener(this));
        splashTextView.setAnimation(animation);
    }

    /**
     * finish() takes the splash off the back stack, so Back from WelcomeActivity does not return
     * here.
     */
    final void gotoWelcome() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        // Reset on every creation: assume the bundled images until both custom ones load, and do
        // not jump yet.
        isShowDefault = true;
        canJump = false;
        SplashDao splashDao = new SplashDao(context);
        splashInfo = splashDao.getSplashInfo();
        if (splashInfo != null) {
            CrashLogger.log(TAG, "splashInfo info: " + splashInfo.toString());
            // Both stamps must be decimal long strings; Long.parseLong throws
            // NumberFormatException otherwise.
            effectiveDate = Long.parseLong(splashInfo.getEffectivedatestamp());
            deadlineDate = Long.parseLong(splashInfo.getDeadlinedatestamp());
            screenNo1 = splashInfo.getScreenno1();
            screenNo2 = splashInfo.getScreenno2();
        }
        splashLayout = (FrameLayout) findViewById(R.id.ll_splash);
        backgroundView = (ImageView) findViewById(R.id.iv_splash_bg);
        splashTextView = (ImageView) findViewById(R.id.iv_splash_text);
        long currentDate = System.currentTimeMillis();
        // Custom images need the current time inside [effectiveDate, deadlineDate], bounds
        // included, and both names non-empty. Example: effective 1000, deadline 5000, now 3000
        // passes; now 6000 falls back to defaults.
        if (currentDate >= effectiveDate && currentDate <= deadlineDate
                && !TextUtils.isEmpty(screenNo1) && !TextUtils.isEmpty(screenNo2)
                ) {
            Bitmap backgoundBitmap = loadSplashBitmap(screenNo1);
            Bitmap textBitmap = loadSplashBitmap(screenNo2);
            // Both bitmaps must decode; if only one exists, neither is shown, so background and
            // text always come from the same set.
            if (backgoundBitmap != null && textBitmap != null) {
                backgroundView.setImageBitmap(backgoundBitmap);
                splashTextView.setImageBitmap(textBitmap);
                isShowDefault = false;
            }
        }
         CrashLogger.log(TAG, "isShowDefault:" + isShowDefault);

        if (isShowDefault) {
            backgroundView.setImageResource(R.drawable.splash_bg);
            splashTextView.setImageResource(R.drawable.splash_text);
        }
        // FIT_XY stretches whichever background was chosen to fill the view, ignoring its aspect
        // ratio.
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The link is attached whenever a record exists, even if its dates are out of range and
        // the defaults are showing.
        if (splashInfo != null) {
            backgroundView.setOnClickListener(new SplashLinkClickListener(this));
        }
        //获取闪屏信息
        Intent intent = new Intent(this, SplashService.class);
        // The record and images were already chosen above, so this launch's display does not wait
        // on the service.
        startService(intent);
        startAnimations();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate leaves canJump false, so this jump happens only on a resume after the flag has
        // been set true.
        if (canJump) {
            gotoWelcome();
        }
    }
}
