/*
 * Full-screen alarm for one event. It shows over the lock screen with the event's time and name,
 * then rings or vibrates until the user acts; when the phone is not in normal audio mode it posts
 * a notification instead and closes at once. initialize runs a fixed sequence: read the EventDto,
 * take a wake lock, fill the text, trigger the alarm. onDestroy releases the lock, the player and
 * the vibrator, and the two buttons hand off to BabyService to snooze or clear the event's
 * delayed-remind date.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.service.BabyService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

public class AlarmActivity extends Activity implements View.OnClickListener {

    private EventDto event;

    private Handler handler;

    private AudioManager audioManager;

    private NotificationManager notificationManager;

    private MediaPlayer mediaPlayer;

    private Vibrator vibrator;

    private PowerManager.WakeLock wakeLock;

    private TextView contentView;

    private SimpleDateFormat dateFormat;

    private String timeText;

    private String eventName;

    private void initialize() {
        // The launching intent has to carry the event as a Parcelable under EventDto.TAG, since
        // every later step reads this field.
        event = getIntent().getParcelableExtra(EventDto.TAG);
        handler = new Handler();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mediaPlayer = new MediaPlayer();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "Baby");
        // Acquired with no timeout, so the lock stays held until onDestroy releases it.
        wakeLock.acquire();

        findViewById(R.id.alarm_btn_delay).setOnClickListener(this);
        findViewById(R.id.alarm_btn_close).setOnClickListener(this);
        contentView = (TextView) findViewById(R.id.alarm_content);

        // showContent has to run before triggerAlarm, because showNotification reads the timeText
        // and eventName set here.
        showContent();

        triggerAlarm();
    }

    /**
     * Formats the real date as year-month-day and 24-hour hour:minute, then picks a fixed name
     * string per type; the other, medicine and luteum types build their name from the event's item
     * lists instead.
     */
    private void showContent() {
        timeText = dateFormat.format(event.getRealDate());
        switch (event.getType()) {
            case ULTRASONIC:
                eventName = getString(R.string.event_name_ultrasonic);
                break;
            case INJECTION:
                eventName = getString(R.string.event_name_injection);
                break;
            case OVUM:
                eventName = getString(R.string.event_name_ovum);
                break;
            case SPERM:
                eventName = getString(R.string.event_name_sperm);
                break;
            case EMBRYO:
                eventName = getString(R.string.event_name_embryo);
                break;
            case PREGNANT:
                eventName = getString(R.string.event_name_pregnancy);
                break;
            case INSEMINATION:
                eventName = getString(R.string.event_name_insemination);
                break;
            case BLOOD:
                eventName = getString(R.string.event_name_blood);
                break;
            case OTHER:
                eventName = buildOtherText();
                break;
            case MEDICINE:
                eventName = buildMedicineText();
                break;
            case LUTEUM:
                eventName = buildLuteumText();
                break;
        }
        contentView.setText(timeText + "\n" + eventName);
    }

    /**
     * Joins the items with "/" after the name and a colon, stripping any "User_input_pre@" prefix:
     * ["User_input_pre@A", "B"] gives "<name>: A/B". The final delete drops the trailing slash;
     * with a null or empty list it drops the space after the colon instead.
     */
    private String buildLuteumText() {
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(getString(R.string.event_name_luteum)).append(": ");
        if (event.getEventBean().getLuteumSupportMedicineList() != null) {
            for (String luteum : event.getEventBean().getLuteumSupportMedicineList()) {
                if (luteum.startsWith("User_input_pre@")) {
                    luteum = luteum.substring("User_input_pre@".length());
                }
                textBuilder.append(luteum).append("/");
            }
        }
        textBuilder.delete(textBuilder.length() - 1, textBuilder.length());
        return textBuilder.toString();
    }

    /**
     * Same shape as buildLuteumText, but over the check item list.
     */
    private String buildOtherText() {
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(getString(R.string.event_name_other)).append(": ");
        if (event.getEventBean().getCheckItemList() != null) {
            for (String check : event.getEventBean().getCheckItemList()) {
                if (check.startsWith("User_input_pre@")) {
                    check = check.substring("User_input_pre@".length());
                }
                textBuilder.append(check).append("/");
            }
        }
        textBuilder.delete(textBuilder.length() - 1, textBuilder.length());
        return textBuilder.toString();
    }

    /**
     * Lists structured medicines first as "name/unit " and then free-text items as "item/", and
     * the final delete removes whichever separator came last: medicine X with unit mg plus item Y
     * gives "<name>: X/mg Y". getMedicineList() is iterated with no null check, so it has to
     * return a list.
     */
    private String buildMedicineText() {
        ArrayList<EventDto.Medicine> medicineList = event.getMedicineList();
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(getString(R.string.event_name_medicine)).append(": ");
        for (EventDto.Medicine medicine : medicineList) {
            textBuilder.append(medicine.getName()).append("/")
                    .append(medicine.getUnit()).append(" ");
        }
        if (event.getEventBean().getMedicineList() != null) {
            for (String med : event.getEventBean().getMedicineList()) {
                if (med.startsWith("User_input_pre@")) {
                    med = med.substring("User_input_pre@".length());
                }
                textBuilder.append(med).append("/");
            }
        }
        textBuilder.delete(textBuilder.length() - 1, textBuilder.length());
        return textBuilder.toString();
    }

    private void triggerAlarm() {
        // Only MODE_NORMAL, with no call or ringing in progress, gets sound or vibration. Any
        // other mode posts a notification and finishes straight away, so no delayed task is
        // posted.
        if (audioManager.getMode() == AudioManager.MODE_NORMAL) {
            switch (audioManager.getRingerMode()) {
                // Silent and vibrate ringer modes both vibrate; normal and any unlisted ringer
                // mode play the alarm tone.
                case AudioManager.RINGER_MODE_SILENT:
                case AudioManager.RINGER_MODE_VIBRATE:
                    vibrate();
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                default:
                    playRingtone();
                    break;
            }
            scheduleRepeat();
        } else {
            showNotification();
            finish();
        }
    }

    private void playRingtone() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        try {
            mediaPlayer.setDataSource(this, uri);
            // With the alarm stream at volume 0 the player is never prepared or started, so
            // nothing sounds and nothing vibrates; when it does start, looping keeps it going
            // until onDestroy.
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (IOException e) {
            // Only IOException is caught; the player then stays unstarted and the activity stays
            // open.
            Logger.println("AlarmActivity", "Play Ring Tone Error!", e);
        }
    }

    private void vibrate() {
        // Zero delay, vibrate 1000 ms, pause 3000 ms; repeat index 0 restarts the pattern from the
        // beginning, so it runs until vibrator.cancel() in onDestroy.
        long[] pattern = {0, 1000, 3000};
        vibrator.vibrate(pattern, 0);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void showNotification() {
        Intent intent = new Intent(this, BabyService.class);
        intent.setAction("com.pelderex.baby.action_alarm_click");
        // Using the event id as data makes each event's intent distinct under Intent equality, so
        // FLAG_CANCEL_CURRENT replaces only an earlier pending intent for the same event.
        intent.setData(Uri.parse(event.getId()));
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_new_event);
        contentView.setTextViewText(R.id.notification_event_time, timeText);
        contentView.setTextViewText(R.id.notification_event_content, eventName);
        contentView.setOnClickPendingIntent(R.id.notification_event_layout, pendingIntent);
        Notification notification;
        // Below Honeycomb the old constructor is used, up to Jelly Bean the builder's
        // getNotification, and build() after that; every branch then gets the same custom layout
        // and flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            notification = new Notification(R.drawable.app_logo, getString(R.string.dialog_title_alarm),
                    System.currentTimeMillis());
        } else {
            Notification.Builder builder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.app_logo)
                    .setTicker(getString(R.string.dialog_title_alarm));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                notification = builder.getNotification();
            } else {
                notification = builder.build();
            }
        }
        notification.contentView = contentView;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // The event id as tag with id 0 makes a later alarm for the same event replace its earlier
        // notification rather than add another.
        notificationManager.notify(event.getId(), 0, notification);
    }

    private void scheduleRepeat() {
        // The handler was created on the main thread in initialize, so AlarmFinishRunnable runs
        // there 60000 ms (one minute) after the alarm starts.
        handler.postDelayed(new AlarmFinishRunnable(this), 60000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_btn_delay:
                // Cloning the launching intent keeps the EventDto extra, so BabyService gets the
                // same event under the delay action.
                Intent intent = (Intent) getIntent().clone();
                intent.setClass(this, BabyService.class);
                intent.setAction("com.pelderex.baby.action_alarm_delay");
                startService(intent);
                finish();
                break;
            case R.id.alarm_btn_close:
                // The delayed-remind date is reset to 0 only when UserDao yields a user id; the
                // activity finishes either way.
                UserDao userDao = new UserDao(this);
                String userId = userDao.getUserId();
                if (userId != null) {
                    EventDao eventDao = new EventDao(this, userId);
                    eventDao.updateDelayRemindDate(event.getId(), 0L);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Lets the alarm appear over the lock screen, dismiss the keyguard, turn the screen on and
        // keep it on while shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_alarm);
        // initialize has to follow setContentView, because it looks up the buttons and the text
        // view in this layout.
        initialize();
    }

    @Override
    protected void onDestroy() {
        // Releases what initialize set up; the player and vibrator are released or cancelled even
        // when triggerAlarm never started them.
        wakeLock.release();
        mediaPlayer.release();
        vibrator.cancel();
        super.onDestroy();
    }
}
