/*
 * A started service keeps event reminders scheduled with AlarmManager and runs event, cost, mood
 * and potion sync work on worker threads, each under a task id. onStartCommand dispatches on the
 * intent action. Boot or a sync request rebuilds alarms from the local event store and starts the
 * event sync task; a fired alarm opens AlarmActivity for the signed-in user; a delay request moves
 * an alarm five minutes later. notifySyncEventDone sends a broadcast back to this service, whose
 * onReceive reschedules alarms, and notifies the UI screens. Mood sending is reported through
 * notifications tagged with the mood id, so each mood's sending, progress and result notifications
 * replace one another.
 */
package com.pelderex.baby_on_the_way.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dao.MoodDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.dto.MoodDto;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.ui.activity.AlarmActivity;
import com.pelderex.baby_on_the_way.ui.activity.MainActivity;
import com.pelderex.baby_on_the_way.ui.activity.MoodActivity;
import com.pelderex.baby_on_the_way.ui.fragment.AssistantCalendarFragment;
import com.pelderex.baby_on_the_way.ui.fragment.CalendarFragment;
import com.pelderex.baby_on_the_way.ui.fragment.EventsFragment;
import com.pelderex.baby_on_the_way.ui.fragment.EventsFrontFragment;
import com.pelderex.baby_on_the_way.ui.fragment.MainCalendarFragment;
import com.pelderex.baby_on_the_way.ui.fragment.PersonFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class BabyService extends BaseService {

    public static final String TAG = BabyService.class.getSimpleName();
    /**
     * These are the task ids handed to runOnOtherThread with each sync task; BaseService.shutdown
     * takes the same kind of id.
     */
    private final String taskEvent = "TASK_EVENT";
    private final String taskCost = "TASK_COST";
    private final String taskMood = "TASK_MOOD";
    /**
     * This is the action of the sync-done broadcast; onReceive matches it to reschedule alarms.
     */
    private final String actionSyncEventDone = "ACTION_SYNC_EVENT_DONE";
    private AlarmManager alarmManager;
    UserDao userDao;
    NotificationManager notificationManager;
    /**
     * The calendar is scratch space shared by computeRemindTime and delayAlarm. Each of them
     * resets it with setTimeInMillis before adding offsets, so no value carries over between
     * calls.
     */
    private Calendar calendar;
    /**
     * The set holds every PendingIntent that scheduleAlarm handed to AlarmManager, so
     * rescheduleAlarms and onDestroy can cancel them. It is a raw Set, but only PendingIntents are
     * added.
     */
    private Set pendingAlarms;
    /**
     * A progress broadcast must carry this value in its "tag" extra to be shown as mood upload
     * progress.
     */
    private final String tagMood = "tag_mood";
    /**
     * This is the last percentage shown in the upload notification, starting at 0. It is shared by
     * all moods.
     */
    private long lastProgress;
    protected final String taskGetPotionList = "TASK_GET_POTION_LIST";

    @Override
    public void onCreate() {
        // super.onCreate runs first so that BaseService registers this service as a receiver and
        // creates the async helper before anything here can use them.
        super.onCreate();
        userDao = new UserDao(this);
        pendingAlarms = new HashSet();
        calendar = Calendar.getInstance();
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        // Alarms and notifications are torn down before super.onDestroy unregisters the receiver
        // and stops worker tasks.
        for (Object item : pendingAlarms) {
            alarmManager.cancel((PendingIntent) item);
        }
        notificationManager.cancelAll();
        super.onDestroy();
    }

    @Override
    public ComponentName getBroadcastComponent() {
        // This component is the key under which BaseService registers the service as a
        // private-broadcast receiver. notifySyncEventDone addresses its done broadcast here so
        // that it reaches onReceive.
        return new ComponentName(this, BabyService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or an action that matches no branch, falls straight through to
        // super.onStartCommand.
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                CrashLogger.log("devtrace","BabyService. ACTION_BOOT_COMPLETED");
                syncEvents();
            } else if ("com.pelderex.baby.action_sync_event_list".equals(action)) {
                syncEvents();
            } else if ("com.pelderex.baby.action_alarm_time_up".equals(action)) {
                Uri uri = intent.getData();
                String userId = userDao.getUserId();
                // The alarm URI carries the user id it was scheduled for. If nobody is signed in
                // or another user is, the alarm is ignored.
                if (userId != null && userId.equals(uri.getQueryParameter("user_id"))) {
                    // The clone keeps the alarm URI and the EventDto extra. Launching the activity
                    // is requested with AlarmActivity as the target before the same intent is
                    // retargeted to MainActivity for the private broadcast.
                    Intent alarmIntent = (Intent) intent.clone();
                    alarmIntent.setClass(this, AlarmActivity.class);
                    alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(alarmIntent);
                    alarmIntent.setComponent(new ComponentName(this, MainActivity.class));
                    sendPrivateBroadcast(alarmIntent);
                }
            } else if ("com.pelderex.baby.action_alarm_delay".equals(action)) {
                // The delay request carries the fired alarm's URI, whose alarm_date is the base
                // for the delay, together with the event's DTO.
                delayAlarm(intent.getData(), (EventDto) intent.getParcelableExtra(EventDto.TAG));
            } else if ("com.pelderex.baby.action_alarm_click".equals(action)) {
                String id = intent.getDataString();
                // The notifications this service posts use a string tag with id 0, so cancel(tag,
                // 0) removes the one whose tag equals this data string.
                notificationManager.cancel(id, 0);
            } else if ("com.pelderex.baby.action_sync_cost_list".equals(action)) {
                syncCosts();
            } else if ("com.pelderex.baby.action_check_mood_list".equals(intent.getAction())) {
                checkMoods();
            } else if ("com.pelderex.baby.action_send_mood_list".equals(intent.getAction())) {
                sendMoods();
            } else if ("com.pelderex.baby.action_check_pregnant_alarm".equals(intent.getAction())) {
                checkPregnantAlarm();
            } else if ("com.pelderex.baby.action_check_pregnant_activity".equals(intent.getAction())) {
            } else if (actionSyncEventDone.equals(intent.getAction())) {
            } else if ("com.pelderex.baby.action_get_potion_list".equals(intent.getAction())) {
                getPotionList();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void checkPregnantAlarm() {
    }

    private void getPotionList() {
        // The potion, mood and cost requests each hand a sync task to the worker thread under its
        // own task id and return at once.
        runOnOtherThread(taskGetPotionList, new PotionSyncTask(this));
    }

    private void sendMoods() {
        runOnOtherThread(taskMood, new MoodSyncTask(this));
    }

    private void checkMoods() {
        // Without a signed-in user there is no mood store to read. Otherwise a failure
        // notification is posted for each mood that getFailedMoods returns, tagged with the mood's
        // id.
        String userId = userDao.getUserId();
        if (userId == null) {
            return;
        }
        ArrayList<MoodDto> moods = new MoodDao(this, userId).getFailedMoods(true);
        for (MoodDto item : moods) {
            showSendFailed(item.getId());
        }
    }

    private void syncCosts() {
        runOnOtherThread(taskCost, new CostSyncTask(this));
    }

    private void rescheduleAlarms() {
        String userId = userDao.getUserId();
        if (userId == null) {
            return;
        }
        List<EventDto> dtoList = new EventDao(this, userId).getEventsAfter(System.currentTimeMillis());
        // A null list returns before anything is cancelled, so existing alarms stay as they were.
        // An empty list cancels every alarm and schedules none.
        if (dtoList == null) {
            return;
        }
        // Every earlier alarm is cancelled and forgotten before rebuilding, so an edited or
        // removed event keeps no leftover alarm.
        for (Object item : pendingAlarms) {
            alarmManager.cancel((PendingIntent) item);
        }
        pendingAlarms.clear();
        for (EventDto item : dtoList) {
            // A remind code of 0 skips the event. The first reminder uses a stored delayed time
            // (greater than 0) written by delayAlarm in preference to the computed one.
            if (item.getRemind() != 0) {
                long remindDate = item.getDelayRemindDate();
                if (remindDate <= 0) {
                    remindDate = computeRemindTime(item.getRealDate(), item.getRemind());
                }
                scheduleAlarm(userId, remindDate, item);
                // The second reminder is skipped when its code is 0 or equals the first code. It
                // always uses the computed time, never a delay. For example, an event at 10:00
                // with remind 3 and secRemind 5 gets alarms at 09:45 and 09:00.
                if (item.getSecRemind() != 0 && item.getSecRemind() != item.getRemind()) {
                    remindDate = computeRemindTime(item.getRealDate(), item.getSecRemind());
                    scheduleAlarm(userId, remindDate, item);
                }
            }
        }
    }

    private void scheduleAlarm(String userId, long remindDate, EventDto eventDto) {
        // Times at or before now are dropped, so a reminder whose moment has passed is never fired
        // late.
        if (remindDate > System.currentTimeMillis()) {
            // The URI is what keeps alarms apart. PendingIntent matching compares action, data and
            // component but not extras, so with request code 0 a different event_id or alarm_date
            // yields a separate PendingIntent. The same URI replaces the earlier one through
            // FLAG_CANCEL_CURRENT.
            Uri alarmUri = new Uri.Builder()
                    .scheme("content")
                    .authority("com.pelderex.baby")
                    .path("alarm")
                    .appendQueryParameter("user_id", userId)
                    .appendQueryParameter("event_id", eventDto.getId())
                    .appendQueryParameter("alarm_date", String.valueOf(remindDate))
                    .build();
            Intent intent = new Intent(this, BabyService.class);
            intent.setAction("com.pelderex.baby.action_alarm_time_up");
            intent.putExtra(EventDto.TAG, eventDto);
            intent.setData(alarmUri);
            PendingIntent alarmIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            pendingAlarms.add(alarmIntent);
            CrashLogger.log(TAG, "alarm add time=" + remindDate + " nowOff=" + (remindDate - System.currentTimeMillis()) / 1000);
            // RTC_WAKEUP fires at the wall-clock time remindDate even if the device is asleep. The
            // intent returns to onStartCommand as action_alarm_time_up.
            alarmManager.set(AlarmManager.RTC_WAKEUP, remindDate, alarmIntent);
        }
    }

    private void syncEvents() {
        // Alarms are first rebuilt from local data, and then the event sync runs in the
        // background. notifySyncEventDone triggers a further reschedule through onReceive.
        rescheduleAlarms();
        runOnOtherThread(taskEvent, new EventSyncTask(this));
        CrashLogger.log("devtrace", "syncEventList end.........................");
    }

    /**
     * delay event alarm 5 minutes .
     */
    private void delayAlarm(Uri uri, EventDto eventDto) {
        // The delay is counted from the fired alarm's own time, not from now. For example, an
        // alarm_date of 09:45 becomes 09:50, which is stored as delayRemindDate, so later calls to
        // rescheduleAlarms use it as the first reminder.
        calendar.setTimeInMillis(Long.parseLong(uri.getQueryParameter("alarm_date")));
        calendar.add(Calendar.MINUTE, 5);
        long time = calendar.getTimeInMillis();
        eventDto.setDelayRemindDate(time);
        String userId = userDao.getUserId();
        if (userId != null) {
            new EventDao(this, userId).updateDelayRemindDate(eventDto.getId(), time);
        }

        // The delayed alarm is not added when it falls exactly on the first reminder time, or on
        // the second one when that is set, which rescheduleAlarms also computes for the event. For
        // example, for an event at 10:00 with remind 3 and secRemind 2, delaying the 09:50 alarm
        // gives 09:55, which equals the second reminder, so nothing is added.
        long timeToFirstRemind = computeRemindTime(eventDto.getRealDate(), eventDto.getRemind());
        long timeToSecondRemind = computeRemindTime(eventDto.getRealDate(), eventDto.getSecRemind());
        if (time != timeToFirstRemind && (eventDto.getSecRemind() == 0 || time != timeToSecondRemind)) {
            CrashLogger.log(TAG, "delayAlarm...");
            // The user id comes from the fired alarm's URI rather than from the current user.
            scheduleAlarm(uri.getQueryParameter("user_id"), time, eventDto);
        }
    }

    /**
     * upload local photos of the event and move them to the url lists.
     */
    void uploadEventPhotos(EventDao eventDao, EventDto eventDto) throws ApiException, IOException, JSONException {
        // For each photo list belonging to the event type, the local paths are uploaded, the
        // returned URLs are appended to the matching URL list and the paths are cleared, so a
        // later call does not upload them again. If uploadPhotos throws, that list's paths remain
        // and the exception goes to the caller, while lists already handled in the same call stay
        // converted. Other event types, and OTHER events without item photos, are left unchanged.
        if (eventDto.getType() == EventDto.Type.INSEMINATION) {
            if (eventDto.getEventBean().getOvipositPhotoPathList().size() > 0) {
                ArrayList urls = eventDao.uploadPhotos(eventDto.getEventBean().getOvipositPhotoPathList());
                eventDto.getEventBean().getOvipositPhotoUrlList().addAll(urls);
                eventDto.getEventBean().getOvipositPhotoPathList().clear();
            }
            if (eventDto.getEventBean().getBCMonitorPhotoPathList().size() > 0) {
                ArrayList urls = eventDao.uploadPhotos(eventDto.getEventBean().getBCMonitorPhotoPathList());
                eventDto.getEventBean().getBCMonitorPhotoUrlList().addAll(urls);
                eventDto.getEventBean().getBCMonitorPhotoPathList().clear();
            }
        } else if (eventDto.getType() == EventDto.Type.PREGNANT) {
            if (eventDto.getEventBean().getPregnancyTestPhotoPathList().size() > 0) {
                ArrayList urls = eventDao.uploadPhotos(eventDto.getEventBean().getPregnancyTestPhotoPathList());
                eventDto.getEventBean().getPregnancyTestPhotoUrlList().addAll(urls);
                eventDto.getEventBean().getPregnancyTestPhotoPathList().clear();
            }
            if (eventDto.getEventBean().getBloodResultPhotoPathList().size() > 0) {
                ArrayList urls = eventDao.uploadPhotos(eventDto.getEventBean().getBloodResultPhotoPathList());
                eventDto.getEventBean().getBloodResultPhotoUrlList().addAll(urls);
                eventDto.getEventBean().getBloodResultPhotoPathList().clear();
            }
        } else if (eventDto.getType() == EventDto.Type.OTHER && eventDto.getEventBean().getItemResultPhotoPathList().size() > 0) {
            ArrayList urls = eventDao.uploadPhotos(eventDto.getEventBean().getItemResultPhotoPathList());
            eventDto.getEventBean().getItemResultPhotoUrlList().addAll(urls);
            eventDto.getEventBean().getItemResultPhotoPathList().clear();
        }
    }

    private long computeRemindTime(long times, int remind) {
        // Remind codes map to offsets before the event time: 2 is 5 minutes, 3 is 15 minutes, 4 is
        // 30 minutes, 5 is one hour and 6 is two hours. Any other code, such as 1, returns the
        // event time unchanged. For example, 14:00 with code 6 gives 12:00.
        calendar.setTimeInMillis(times);
        switch (remind) {
            case 2:
                calendar.add(Calendar.MINUTE, -5);
                break;
            case 3:
                calendar.add(Calendar.MINUTE, -15);
                break;
            case 4:
                calendar.add(Calendar.MINUTE, -30);
                break;
            case 5:
                calendar.add(Calendar.HOUR_OF_DAY, -1);
                break;
            case 6:
                calendar.add(Calendar.HOUR_OF_DAY, -2);
                break;
        }
        return calendar.getTimeInMillis();
    }

    /**
     * notify receivers and the service itself that the event list sync is done.
     */
    final void notifySyncEventDone() {
        // The first broadcast is addressed to this service's own component, so it arrives in
        // onReceive and reschedules alarms with the synced events. The service is also started
        // with the same action.
        Intent doneIntent = new Intent(actionSyncEventDone);
        doneIntent.setComponent(getBroadcastComponent());
        sendPrivateBroadcast(doneIntent);
        Intent serviceIntent = new Intent(this, BabyService.class);
        serviceIntent.setAction(actionSyncEventDone);
        startService(serviceIntent);
        // Each listed activity and fragment class gets its own event-list broadcast, because
        // setClass gives an intent a single target component.
        Intent calendarIntent = new Intent("com.pelderex.baby.action_sync_event_list");
        calendarIntent.setClass(getApplicationContext(), CalendarFragment.class);
        sendPrivateBroadcast(calendarIntent);
        Intent mainIntent = new Intent("com.pelderex.baby.action_sync_event_list");
        mainIntent.setClass(getApplicationContext(), MainActivity.class);
        sendPrivateBroadcast(mainIntent);
        Intent eventsIntent = new Intent("com.pelderex.baby.action_sync_event_list");
        eventsIntent.setClass(getApplicationContext(), EventsFragment.class);
        sendPrivateBroadcast(eventsIntent);
        Intent eventsFrontIntent = new Intent("com.pelderex.baby.action_sync_event_list");
        eventsFrontIntent.setClass(getApplicationContext(), EventsFrontFragment.class);
        sendPrivateBroadcast(eventsFrontIntent);
        Intent mainCalendarIntent = new Intent("com.pelderex.baby.action_sync_event_list");
        mainCalendarIntent.setClass(getApplicationContext(), MainCalendarFragment.class);
        sendPrivateBroadcast(mainCalendarIntent);
        Intent assistantCalendarIntent = new Intent("com.pelderex.baby.action_sync_event_list");
        assistantCalendarIntent.setClass(getApplicationContext(), AssistantCalendarFragment.class);
        sendPrivateBroadcast(assistantCalendarIntent);
        Intent personIntent = new Intent("com.pelderex.baby.action_sync_event_list");
        personIntent.setClass(getApplicationContext(), PersonFragment.class);
        sendPrivateBroadcast(personIntent);
    }

    /**
     * send the completed notification.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void showSendCompleted(String id) {
        // The custom layout replaces the standard content. Three construction paths cover the
        // platform levels: the old constructor before Honeycomb, getNotification before Jelly
        // Bean, and build() from Jelly Bean on. The tag is the mood id with id 0, so this replaces
        // that mood's sending or progress notification, and auto-cancel removes it when tapped.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_mood);
        remoteViews.setTextViewText(R.id.notification_mood_title, getString(R.string.person_setting_title_mood_list));
        remoteViews.setTextViewText(R.id.notification_mood_content, getString(R.string.person_setting_notify_send_completed));
        Notification notification;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            notification = new Notification(R.drawable.app_logo, getString(R.string.person_setting_notify_send_completed), System.currentTimeMillis());
        } else {
            Notification.Builder builder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.app_logo)
                    .setTicker(getString(R.string.person_setting_notify_send_completed));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.getNotification();
            } else {
                notification = builder.build();
            }
        }
        notification.contentView = remoteViews;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(id, 0, notification);
    }

    /**
     * send the error notification .
     *
     * @param id id
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void showSendFailed(String id) {
        // The mood id becomes the intent's data, so each failed mood gets its own PendingIntent
        // despite request code 0. Tapping the layout opens MoodActivity with that id.
        Intent intent = new Intent(this, MoodActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(id));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_mood);
        remoteViews.setTextViewText(R.id.notification_mood_title, getString(R.string.person_setting_title_mood_list));
        remoteViews.setTextViewText(R.id.notification_mood_content, getString(R.string.person_setting_notify_send_failed));
        remoteViews.setOnClickPendingIntent(R.id.notification_mood_layout, pendingIntent);
        Notification notification;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            notification = new Notification(R.drawable.app_logo, getString(R.string.person_setting_notify_send_failed), System.currentTimeMillis());
        } else {
            Notification.Builder builder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.app_logo)
                    .setTicker(getString(R.string.person_setting_notify_send_failed));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.getNotification();
            } else {
                notification = builder.build();
            }
        }
        notification.contentView = remoteViews;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(id, 0, notification);
    }

    /**
     * show uploading notification .
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showUploadProgress(String id, String progress) {
        // There is no ticker, so repeated progress updates do not flash ticker text. The no-clear
        // flag keeps the notification until a later one with the same tag replaces it or it is
        // cancelled.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_mood);
        remoteViews.setTextViewText(R.id.notification_mood_title, getString(R.string.person_setting_title_mood_list));
        remoteViews.setTextViewText(R.id.notification_mood_content, getString(R.string.person_setting_notify_upload_progress, progress));
        Notification notification;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            notification = new Notification(R.drawable.app_logo, null, System.currentTimeMillis());
        } else {
            Notification.Builder builder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.app_logo);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.getNotification();
            } else {
                notification = builder.build();
            }
        }
        notification.contentView = remoteViews;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notificationManager.notify(id, 0, notification);
    }

    /**
     * show being sending notification.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void showSendingNotification(String id) {
        // The content shows the hold-on text while the ticker announces sending. Like the progress
        // notification, it cannot be cleared by the user.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_mood);
        remoteViews.setTextViewText(R.id.notification_mood_title, getString(R.string.person_setting_title_mood_list));
        remoteViews.setTextViewText(R.id.notification_mood_content, getString(R.string.dialog_hold_on));
        Notification notification;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            notification = new Notification(R.drawable.app_logo, getString(R.string.person_setting_notify_sending), System.currentTimeMillis());
        } else {
            Notification.Builder builder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.app_logo)
                    .setTicker(getString(R.string.person_setting_notify_sending));

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.getNotification();
            } else {
                notification = builder.build();
            }
        }
        notification.contentView = remoteViews;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notificationManager.notify(id, 0, notification);
    }

    @Override
    public void onReceive(Intent intent) {
        // super.onReceive runs first; the two cases below are specific to this service.
        super.onReceive(intent);
        if (actionSyncEventDone.equals(intent.getAction())) {
            rescheduleAlarms();
        } else if ("action_publish_upload_progress".equals(intent.getAction()) && tagMood.equals(intent.getStringExtra("tag"))) {
            String id = intent.getStringExtra("mood_id");
            // The percentage is progress*100/max using integer division, and a missing max
            // defaults to 1; for example, 300 of 1200 gives 25. The notification is updated only
            // when the value moves two or more points from the last one shown. Because
            // lastProgress is shared, a new mood is compared against the previous mood's last
            // value.
            long newProgress = intent.getLongExtra("key_progress", 0L) * 100 / intent.getLongExtra("key_max_progress", 1L);
            if (Math.abs(newProgress - lastProgress) >= 2L) {
                lastProgress = newProgress;
                showUploadProgress(id, String.format("%d%%", newProgress));
            }
        }

    }
}
