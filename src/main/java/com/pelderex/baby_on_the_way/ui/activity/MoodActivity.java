/*
 * Shows a saved mood entry opened from a status-bar notification whose data string is the mood id.
 * It cancels that notification, loads the mood for the stored user, fills in its text and requests
 * its thumbnails asynchronously. BitmapLoader reports each thumbnail back by broadcast to this
 * component, tagged with moodTag and its list position, and onReceive puts it in the matching
 * ImageView. Giving up or pressing back deletes the local mood, while resending clears its failed
 * flag and asks BabyService to send the mood list. With no user id, or no stored mood for the id,
 * the activity finishes straight away.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.MoodDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.MoodDto;
import com.pelderex.baby_on_the_way.service.BabyService;

import shu.dong.shu.plugin.ui.BitmapLoader;

/**
 * 消息提示Activity
 *
 */

public class MoodActivity extends BaseActivity implements View.OnClickListener {

    private ImageView thumbImage1;
    private ImageView thumbImage2;
    private ImageView thumbImage3;
    private ImageView thumbImage4;

    private BitmapLoader bitmapLoader;

    private MoodDao moodDao;
    private UserDao userDao;
    private MoodDto mood;

    private final String moodTag = "tag_mood";

    private void registerNetworkReceiver() {
        String moodId = getIntent().getDataString();
        // 取消状态栏通知
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by tag and id, so the notification has to have been posted with the mood id as
        // its tag and 0 as its id.
        nm.cancel(moodId, 0);

        userDao = new UserDao(this);
        bitmapLoader = new BitmapLoader(this, 0.125f);
        String userIdString = userDao.getUserId();
        if (userIdString != null) {
            moodDao = new MoodDao(this, userIdString);
            mood = moodDao.getMood(moodId);
            if (mood != null) {
                TextView content = (TextView) findViewById(R.id.dialog_mood_content);
                thumbImage1 = (ImageView) findViewById(R.id.dialog_mood_img_01);
                thumbImage2 = (ImageView) findViewById(R.id.dialog_mood_img_02);
                thumbImage3 = (ImageView) findViewById(R.id.dialog_mood_img_03);
                thumbImage4 = (ImageView) findViewById(R.id.dialog_mood_img_04);
                findViewById(R.id.dialog_mood_give_up).setOnClickListener(this);
                findViewById(R.id.dialog_mood_resend).setOnClickListener(this);
                content.setText(mood.getContent());
                // Each path gets its own request intent addressed to this activity, carrying its
                // index. Only indexes 0 to 3 have an ImageView in onReceive, so a fifth or later
                // thumbnail is not shown.
                for (int i = 0; i < mood.getPathList().size(); i++) {
                    Intent intent = new Intent();
                    intent.setComponent(getBroadcastComponent());
                    intent.putExtra("tag", moodTag);
                    intent.putExtra("position", i);
                    bitmapLoader.loadThumb(intent, (String) mood.getPathList().get(i));
                }
                // Returning here is what keeps the activity open; every path that misses a user id
                // or a stored mood falls through to finish.
                return;
            }
        }

        finish();
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return getComponentName();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back discards the mood the same way the give-up button does.
        moodDao.deleteLocalMood(mood.getId());
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_mood_give_up:
            moodDao.deleteLocalMood(mood.getId());
            finish();
            break;
        case R.id.dialog_mood_resend:
            // The failed flag is cleared on the mood before the service is asked to send the mood
            // list.
            moodDao.setMoodFailed(mood.getId(), false);
            Intent intent = new Intent(this, BabyService.class);
            intent.setAction("com.pelderex.baby.action_send_mood_list");
            startService(intent);
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mood);
        registerNetworkReceiver();
    }

    @Override
    protected void onDestroy() {
        // Releases the loader's cached thumbnails before the activity is destroyed.
        bitmapLoader.clearCache();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key after deleting the local mood and finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moodDao.deleteLocalMood(mood.getId());
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        // onReceive gets every broadcast addressed to this activity, so both the load-complete
        // action and the mood tag are checked before a bitmap is used.
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            String tag = intent.getStringExtra("tag");
            if (moodTag.equals(tag)) {
                Bitmap bitmap = intent.getParcelableExtra("key_bitmap");
                // Position defaults to 0, so a reply without a position fills the first thumbnail.
                int position = intent.getIntExtra("position", 0);
                switch (position) {
                case 0:
                    thumbImage1.setImageBitmap(bitmap);
                    break;
                case 1:
                    thumbImage2.setImageBitmap(bitmap);
                    break;
                case 2:
                    thumbImage3.setImageBitmap(bitmap);
                    break;
                case 3:
                    thumbImage4.setImageBitmap(bitmap);
                    break;
                }
            }
        }
    }
}
