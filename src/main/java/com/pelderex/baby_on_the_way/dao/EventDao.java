/*
 * Keeps one user's events in a content provider reached through three per-user URIs. Each event
 * gets a row written to event_info, plus one event_ext row for each day it spans, and most
 * listings read event_list. A parallel EventBean is stored in LitePal under the same id, so
 * insert, update and remove touch both stores. The is_sync, is_del and time_stamp columns drive
 * syncing with the server. Local inserts start unsynced, events written through updateEvent are
 * marked synced, and markDeleted only flags deletions. The network methods convert between
 * EventDto and the server's cdata JSON using the converters at the end.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.bean.EventBean;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.http.HttpRequests;
import com.pelderex.baby_on_the_way.sql.LitePalDao;
import com.pelderex.baby_on_the_way.sql.table.EventTable;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.joda.time.LocalDate;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shu.dong.shu.plugin.graphics.BitmapUtils;
import shu.dong.shu.plugin.ui.HttpLoader;
import shu.dong.shu.plugin.utils.Logger;
import shu.dong.shu.plugin.utils.StringUtils;

/**
 * 事件dao类
 */

public class EventDao {
    /**
     * Log tag passed to Logger when the JSON converters below catch a parse error.
     */
    public static final String TAG = EventDao.class.getSimpleName();

    /**
     * The context is used only for the HttpRequests.isNetworkAvailable checks that guard the
     * network calls; the resolver is taken from it once in the constructor.
     */
    private Context context;
    private ContentResolver resolver;
    /**
     * All three URIs are built from the single userId given to the constructor, so one instance
     * only ever reads and writes that user's rows. Writes go to event_info and event_ext; reads
     * use event_list or event_info depending on the method.
     */
    private Uri eventInfoUri, eventExtUri, eventListUri;
    /**
     * One scratch Calendar shared by every date helper, insertEventExts and eventToJson. Each user
     * sets its time before reading, so no value carries between calls. Never call another helper
     * between a setTimeInMillis and the read that depends on it.
     */
    private Calendar calendar;
    /**
     * Text format the server uses for start_time and end_time. It is parsed and formatted in the
     * device's default time zone.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Nothing is queried here. The URIs stay fixed for the instance's lifetime, so another user
     * needs a new EventDao.
     */
    public EventDao(Context context, String userId) {
        this.context = context;
        resolver = context.getContentResolver();
        eventInfoUri = EventTable.buildUserUri("event_info", userId);
        eventExtUri = EventTable.buildUserUri("event_ext", userId);
        eventListUri = EventTable.buildUserUri("event_list", userId);
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 获得截断到分钟后的时间戳(即将秒和毫秒用零填充)
     */
    private long truncateToMinute(long millis) {
        // Only seconds and milliseconds are cleared: 10:23:45.678 becomes 10:23:00.000 on the same
        // day, with hour and minute untouched.
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // 获得一天的开始时间(0:00)
    private long startOfDay(long millis){
        // Gives local midnight in the Calendar's default zone. It is paired with endOfDay to make
        // the inclusive day ranges used by getRealDatesBetween and getEventsOfDay.
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // 获得一天的结束时间(23:59:59.999)
    private long endOfDay(long millis){
        // Any time in the day maps to its last millisecond, for example 14:05 becomes
        // 23:59:59.999, so a <= comparison includes the whole day.
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * 为事件生成轻量级的衍生事件(event_ext表)
     */
    private void insertEventExts(EventDto event) {
        // Ext rows are always anchored to the minute-truncated start, even for SUCCESS and FAILED
        // events whose event_info row keeps the exact start.
        long startDate = truncateToMinute(event.getStartDate());

        // The bound is inclusive, so duration 2 gives i = 0, 1, 2: three rows at the start, start
        // + 1 day and start + 2 days, all at the same clock time. Duration 0 still gives one row;
        // a negative duration gives none.
        for (int i = 0; i <= event.getDuration(); i++) {
            // The calendar is reset to the start on every pass because add() mutates it. Adding to
            // DAY_OF_MONTH rolls over month ends, so the 31st plus one day lands on the next
            // month's 1st.
            calendar.setTimeInMillis(startDate);
            calendar.add(Calendar.DAY_OF_MONTH, i);
            ContentValues cv = new ContentValues();
            // _sn ties each ext row back to its event id; deleteEventExts removes all of an
            // event's rows by this column.
            cv.put("_sn", event.getId());
            cv.put("real_date", calendar.getTimeInMillis());
            resolver.insert(eventExtUri, cv);
        }
    }

    /**
     * 删除指定事件的轻量级衍生事件
     */
    private void deleteEventExts(String eventId) {
        // The id is quoted with sqlEscapeString, so an id containing quotes still forms one SQL
        // literal. Every ext row of the event goes in one delete; callers that keep the event
        // rebuild them with insertEventExts.
        String where = String.format("%s=%s", "_sn", DatabaseUtils.sqlEscapeString(String.valueOf(eventId)));
        resolver.delete(eventExtUri, where, null);
    }

    /**
     * 查找指定类型的事件的最大实际日期
     */
    public long getMaxRealDate(int eventType, long after) {
        // Filters on event type, not deleted, and start_date strictly greater than after.
        // getPeriod passes the latest failed start here, so only events begun since then count.
        // The result is 0 when nothing is returned or the query throws.
        String[] projection = { String.format("MAX(%s)", "real_date") };
        String where = String.format("%s=%s and %s=0 and %s>%s", "event_type", eventType, "is_del", "start_date", after);
        Cursor cursor = null;

        try {
            cursor = resolver.query(eventListUri, projection, where, null, null);

            // The MAX aggregate yields a single row, so only the first row is read.
            if (cursor != null && cursor.moveToFirst())
                return cursor.getLong(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // A failure and "no matching event" both give 0, so callers cannot tell them apart.
        return 0;
    }

    /**
     * 计算当前日期所处的周期
     */
    public int getPeriod() {
        // Finds the latest failed start, then collects the distinct types of events started after
        // it and up to now. If SUCCESS is among them and now is at or past the largest real date
        // of those SUCCESS events, 9 is returned. Otherwise the app's baby cycle decides today's
        // period, or 0 when there is none.
        long currentDate = System.currentTimeMillis();
        long lastMonthlyDate = getLastFailedStartDate();

        ArrayList<Integer> typeList = getEventTypes(currentDate, lastMonthlyDate);
        Log.e("dream", "typeList=" + typeList);

        // A null typeList means the query failed and skips straight to the cycle lookup. Types are
        // compared by ordinal because that is how they are stored.
        if (typeList != null && typeList.contains(EventDto.Type.SUCCESS.ordinal())) {
            long testDate = getMaxRealDate(EventDto.Type.SUCCESS.ordinal(), lastMonthlyDate);
            // When getMaxRealDate returns 0 (no row or an error), any current time passes this
            // check.
            if (currentDate >= testDate) {
                return 9;
            }
        }

        if (AppContext.getInstance().getBabyCycle() != null) {
            // Today comes from LocalDate.now() rather than currentDate; both read the device
            // clock.
            return AppContext.getInstance().getBabyCycle().getPeriodByDate(LocalDate.now());
        } else {
            return 0;
        }
    }

    /**
     * 获取指定时间段内的所有事件类型
     */
    public ArrayList<Integer> getEventTypes(long toDate, long afterDate) {
        // Covers afterDate < start_date <= toDate and leaves out deleted rows. The result is an
        // empty list when nothing matches but null when the query throws, so callers must test for
        // null as getPeriod does.
        ArrayList<Integer> types = new ArrayList<>();
        // Each type appears once in the result, whatever the number of events of that type.
        String[] projection = { String.format("DISTINCT %s", "event_type") };
        String where = String.format("%s<=%s and %s=0 and %s>%s", "start_date", toDate, "is_del", "start_date", afterDate);
        Cursor cursor = null;

        try {
            cursor = resolver.query(eventInfoUri, projection, where, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    types.add(cursor.getInt(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            types = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return types;
    }

    /**
     * 获取最新的失败事件开始日期
     */
    public long getLastFailedStartDate() {
        // Unlike most queries here there is no is_del filter, so a soft-deleted failed event still
        // counts. The result is 0 when none exists or on error, which makes callers using it as a
        // lower bound include every event.
        long startDate = 0;
        String[] projection = { String.format("MAX(%s)", "start_date") };
        String where = String.format("%s=%s", "event_type", EventDto.Type.FAILED.ordinal());
        Cursor cursor = null;

        try {
            cursor = resolver.query(eventInfoUri, projection, where, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                startDate = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return startDate;
    }

    /**
     * 获取最新的事件的开始日期
     */
    public long getLatestStartDate() {
        // Seeded with the latest failed start. If the query below throws or returns no row, that
        // value is what comes back.
        long startDate = getLastFailedStartDate();
        // Counts only non-deleted rows whose real_date falls after that failed start, then takes
        // their largest start_date.
        String where = String.format("( %s>%s ) and %s=0", "real_date", startDate, "is_del");
        String[] projection = { String.format("MAX(%s)", "start_date") };
        Cursor cursor = null;

        try {
            cursor = resolver.query(eventListUri, projection, where, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                startDate = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return startDate;
    }

    /**
     * 获得一段时间内的实际事件日期
     */
    public List getRealDatesBetween(long fromDate, long toDate) {
        // Both ends are widened to whole local days, so passing the same timestamp twice returns
        // every real date on that day. Failed events are left out. The method returns null if the
        // query throws; the raw List holds Long values.
        List<Long> realDates = new ArrayList<>();
        fromDate = startOfDay(fromDate);
        toDate = endOfDay(toDate);
        // 查询指定时间段内非失败事件
        String[] projection = { "real_date" };
        String where = String.format("%s>=%s and %s<=%s and %s=0 and %s!=%s",
                "real_date", fromDate, "real_date", toDate,
                "is_del", "event_type", EventDto.Type.FAILED.ordinal());
        Cursor cursor = null;

        try {
            cursor = resolver.query(eventListUri, projection, where, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    realDates.add(cursor.getLong(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            realDates = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return realDates;
    }

    /**
     * 获取指定日期之后的事件
     *
     * @param fromDate 起始日期
     * @return 事件列表
     */
    public ArrayList<EventDto> getEventsAfter(long fromDate) {
        // A row qualifies if either real_date or delay_remind_date is after fromDate, so an event
        // whose dates have passed but whose reminder was postponed beyond fromDate is still
        // returned. FAILED events are dropped after mapping. Any exception, including a stored
        // type ordinal outside the enum, makes the whole result null.
        ArrayList<EventDto> events = new ArrayList<>();
        // The order of this projection is the contract for the cursor indices below. The same list
        // is repeated in getAllEvents, getEventsOfDay and getUnsyncedEvents, so a new column means
        // updating all four projections and their index reads.
        String[] projection = {
                "_id", "event_type", "real_date", "start_date",
                "duration", "num", "remind", "sec_remind",
                "comment", "photo_urls", "photo_paths",
                "medicine_list", "delay_remind_date",
                "luteum_medicine_list"
        };
        String where = String.format("( %s>%s or %s>%s ) and %s=0", "real_date", fromDate, "delay_remind_date", fromDate, "is_del");
        Cursor cursor = null;

        try {
            cursor = resolver.query(eventListUri, projection, where, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    EventDto event = new EventDto();
                    event.setId(cursor.getString(0));
                    // Types are stored as enum ordinals, here and on the server, so reordering
                    // EventDto.Type would change the meaning of existing rows.
                    event.setType(EventDto.Type.values()[cursor.getInt(1)]);
                    event.setRealDate(cursor.getLong(2));
                    event.setStartDate(cursor.getLong(3));
                    event.setDuration(cursor.getInt(4));
                    event.setNum(cursor.getInt(5));
                    event.setRemind(cursor.getInt(6));
                    event.setSecRemind(cursor.getInt(7));
                    event.setComment(cursor.getString(8));
                    event.setPhotoUrlList(jsonArrayToStringList(cursor.getString(9)));
                    event.setPhotoPathList(jsonArrayToStringList(cursor.getString(10)));
                    event.setMedicineList(jsonArrayToMedicineList(cursor.getString(11)));
                    event.setDelayRemindDate(cursor.getLong(12));
                    event.setLuteumMedicineList(jsonArrayToMedicineList(cursor.getString(13)));
                    // The EventBean comes from a separate LitePal lookup by id, one lookup per
                    // row.
                    event.setEventBean(LitePalDao.findEvent(String.valueOf(event.getId())));

                    if (event.getType() != EventDto.Type.FAILED) {
                        events.add(event);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            events = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return events;
    }

    /**
     * 查询当前用户所有事件
     */
    public ArrayList<EventDto> getAllEvents() {
        // Returns newest real_date first, excluding FAILED and SUCCESS. If mapping throws midway,
        // the rows mapped so far are returned rather than null.
        ArrayList<EventDto> events = new ArrayList<>();
        // In SQL, DISTINCT at the head of the select list applies to the whole row, so only fully
        // identical rows collapse, not every row sharing an _id.
        String[] projection = {
                String.format("DISTINCT %s", "_id"), "event_type", "real_date", "start_date",
                "duration", "num", "remind", "sec_remind",
                "comment", "photo_urls", "photo_paths", "medicine_list",
                "delay_remind_date", "luteum_medicine_list"
        };
        // The ordering is appended to the selection string, so it is sent as part of the where
        // clause.
        String where = String.format("%s=0 order by %s desc", "is_del", "real_date");
        Cursor cursor = null;

        try {
            cursor = resolver.query(eventListUri, projection, where, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    EventDto event = new EventDto();
                    event.setId(cursor.getString(0));
                    event.setType(EventDto.Type.values()[cursor.getInt(1)]);
                    event.setRealDate(cursor.getLong(2));
                    event.setStartDate(cursor.getLong(3));
                    event.setDuration(cursor.getInt(4));
                    event.setNum(cursor.getInt(5));
                    event.setRemind(cursor.getInt(6));
                    event.setSecRemind(cursor.getInt(7));
                    event.setComment(cursor.getString(8));
                    event.setPhotoUrlList(jsonArrayToStringList(cursor.getString(9)));
                    event.setPhotoPathList(jsonArrayToStringList(cursor.getString(10)));
                    event.setMedicineList(jsonArrayToMedicineList(cursor.getString(11)));
                    event.setDelayRemindDate(cursor.getLong(12));
                    event.setLuteumMedicineList(jsonArrayToMedicineList(cursor.getString(13)));
                    event.setEventBean(LitePalDao.findEvent(String.valueOf(event.getId())));

                    if (event.getType() != EventDto.Type.FAILED && event.getType() != EventDto.Type.SUCCESS) {
                        events.add(event);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return events;
    }

    /**
     * 查询指定日期当天的事件
     *
     * @param date 日期
     * @return 事件列表
     */
    public ArrayList<EventDto> getEventsOfDay(long date) {
        // Covers events whose real_date lies within the local day containing date, in ascending
        // order, excluding FAILED and SUCCESS. A partial list is returned on error.
        ArrayList<EventDto> events = new ArrayList<>();
        long fromDate = startOfDay(date);
        long toDate = endOfDay(date);
        String[] projection = {
                "_id", "event_type", "real_date", "start_date",
                "duration", "num", "remind", "sec_remind",
                "comment", "photo_urls", "photo_paths",
                "medicine_list", "delay_remind_date",
                "luteum_medicine_list"
        };
        // Both bounds are inclusive, using the midnight and 23:59:59.999 values computed just
        // above.
        String where = String.format("%s>=%s and %s<=%s and %s=0 order by %s ASC", "real_date", fromDate,
                "real_date", toDate, "is_del", "real_date");
        Cursor cursor = null;

        try {
            cursor = resolver.query(eventListUri, projection, where, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    EventDto event = new EventDto();
                    event.setId(cursor.getString(0));
                    event.setEventBean(LitePalDao.findEvent(String.valueOf(event.getId())));
                    event.setType(EventDto.Type.values()[cursor.getInt(1)]);
                    event.setRealDate(cursor.getLong(2));
                    event.setStartDate(cursor.getLong(3));
                    event.setDuration(cursor.getInt(4));
                    event.setNum(cursor.getInt(5));
                    event.setRemind(cursor.getInt(6));
                    event.setSecRemind(cursor.getInt(7));
                    event.setComment(cursor.getString(8));
                    event.setPhotoUrlList(jsonArrayToStringList(cursor.getString(9)));
                    event.setPhotoPathList(jsonArrayToStringList(cursor.getString(10)));
                    event.setMedicineList(jsonArrayToMedicineList(cursor.getString(11)));
                    event.setDelayRemindDate(cursor.getLong(12));
                    event.setLuteumMedicineList(jsonArrayToMedicineList(cursor.getString(13)));

                    if (event.getType() != EventDto.Type.FAILED && event.getType() != EventDto.Type.SUCCESS) {
                        events.add(event);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return events;
    }

    /**
     * 筛选一段时间、指定图片类型的事件
     *
     * @param pictureType
     * @param fromDate
     * @param toDate
     * @return
     */
    public List filterEvents(String pictureType, String fromDate, String toDate) {
        // Starts from getAllEvents, so FAILED and SUCCESS never appear and the newest-first order
        // is kept. fromDate and toDate are millisecond timestamps written as decimal strings.
        // fromDate is always parsed, so a non-numeric value throws NumberFormatException once any
        // event is checked. Example: from "1000", to "" and type "" keeps every event with
        // real_date >= 1000.
        List<EventDto> events = getAllEvents();
        List<EventDto> eventsChoose = new ArrayList<>();

        // An empty toDate means no upper bound and an empty pictureType means any type. Both
        // arguments must be non-null, since equals is called on them.
        if (toDate.equals("")) {
            if (pictureType.equals("")) {
                for (EventDto event : events) {
                    if (event.getRealDate() >= Long.parseLong(fromDate))
                        eventsChoose.add(event);
                }
            } else {
                // With a picture type given, events whose bean has no picture type are dropped,
                // and the rest must match exactly.
                for (EventDto event : events) {
                    if (event.getRealDate() >= Long.parseLong(fromDate))
                        if (event.getEventBean().getPictureType() != null)
                            if (event.getEventBean().getPictureType().equals(pictureType))
                                eventsChoose.add(event);

                }
            }
        } else {
            if (pictureType.equals("")) {
                for (EventDto event : events) {
                    // Both bounds are inclusive.
                    if (event.getRealDate() >= Long.parseLong(fromDate) && event.getRealDate() <= Long.parseLong(toDate))
                        eventsChoose.add(event);
                }
            } else {
                for (EventDto event : events) {
                    if (event.getRealDate() >= Long.parseLong(fromDate))
                        if (event.getRealDate() <= Long.parseLong(toDate))
                            if (event.getEventBean().getPictureType() != null)
                                if (event.getEventBean().getPictureType().equals(pictureType))
                                    eventsChoose.add(event);
                }
            }
        }

        return eventsChoose;
    }

    /**
     * 获取全部已删除未同步的事件ID
     */
    public ArrayList<String> getUnsyncedDeletedIds() {
        // Finds soft-deleted rows whose deletion has not been marked synced, as left by
        // markDeleted. The method returns null if the query throws.
        ArrayList<String> ids = new ArrayList<>();
        String[] projection = { "_id" };
        String where = String.format("%s=0 and %s=1", "is_sync", "is_del");
        Cursor cursor = null;

        try {
            cursor = resolver.query(eventInfoUri, projection, where, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ids = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return ids;
    }

    /**
     * 判断事件是否已删除
     */
    public boolean hasDeletedEvent(String eventId) {
        // True only when a row with this id exists and is flagged deleted. An unknown id, a live
        // row or a query error all give false.
        boolean hasDeleted = false;
        Cursor cursor = null;
        String[] projection = { "_id" };
        String where = String.format("%s=%s and %s=1", "_id", DatabaseUtils.sqlEscapeString(String.valueOf(eventId)), "is_del");

        try {
            cursor = resolver.query(eventInfoUri, projection, where, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                hasDeleted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return hasDeleted;
    }

    /**
     * 获取指定的云端事件列表
     *
     * @param userId 用户ID
     * @return 事件列表
     */
    public ArrayList<EventDto> downloadCloudEvents(String userId) throws ApiException, IOException, ParseException, JSONException {
        // Checked before any work, and reported as an IOException so callers handle it like other
        // transport failures.
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        ArrayList<EventDto> events = new ArrayList<>();
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetCloudDataDetailList";
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("ctype", "C");
        // stime is the largest time_stamp among synced local rows, or 0 when nothing has been
        // synced.
        params.put("stime", getLastSyncTimestamp());
        JSONObject result = HttpRequests.postJson(url, params);
        int code = result.getInt("code");

        // A non-zero code is raised as an ApiException carrying the server's code and msg.
        if (code != 0) {
            throw new ApiException(code, result.getString("msg"));
        }

        JSONArray items = result.getJSONArray("data");

        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Deletion entries are applied locally at once through removeEvent and are not
            // returned; every other entry is returned for the caller to store.
            if ("D".equals(item.getString("opflag"))) {//该条数据已删除
                removeEvent(item.getString("sn"));
            } else {
                // cdata is itself a JSON string inside the item and is parsed separately. Despite
                // its name, this variable is a JSONObject, not a database cursor.
                JSONObject cursor = new JSONObject(item.getString("cdata"));
                EventDto event = new EventDto();
                event.setId(item.getString("sn"));
                event.setType(EventDto.Type.values()[cursor.getInt("event_type")]);
                // The text must match yyyy-MM-dd HH:mm:ss in the device zone, or ParseException
                // escapes and aborts the whole download. Deletions from earlier items have already
                // been applied by then.
                event.setStartDate(dateFormat.parse(cursor.getString("start_time")).getTime());
                event.setDuration(cursor.getInt("duration"));

                // nums is optional: if absent the DTO keeps its default, and if empty it becomes
                // 0. A non-numeric value throws NumberFormatException, which is unchecked and not
                // declared.
                if (cursor.has("nums")) {
                    String num = cursor.getString("nums");
                    event.setNum(TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num));
                }

                // alert_type and realert_type are required, because getString throws JSONException
                // when a key is missing. An empty value maps to 0.
                String remind = cursor.getString("alert_type");
                event.setRemind(TextUtils.isEmpty(remind) ? 0 : Integer.parseInt(remind));

                String secRemind = cursor.getString("realert_type");
                event.setSecRemind(TextUtils.isEmpty(secRemind) ? 0 : Integer.parseInt(secRemind));
                event.setComment(cursor.getString("content"));
                // The server stime becomes the event timestamp. Once the event is written through
                // updateEvent it lands in time_stamp and feeds the next getLastSyncTimestamp.
                event.setTimestamp(item.getLong("stime"));
                // Missing photos or medicine keys become empty lists, so later converters get a
                // list from this path. Photo paths and real date are not set here.
                event.setPhotoUrlList(cursor.has("photos") ? jsonArrayToStringList(cursor.getString("photos")) : new ArrayList<String>());
                event.setMedicineList(cursor.has("medicine") ? jsonArrayToMedicineList(cursor.getString("medicine")) : new ArrayList<EventDto.Medicine>());
                event.setLuteumMedicineList(cursor.has("luteum_medicine") ? jsonArrayToMedicineList(cursor.getString("luteum_medicine")) : new ArrayList<EventDto.Medicine>());
                // A missing or unparsable event_bean yields a fresh EventBean rather than an
                // error.
                event.setEventBean(cursor.has("event_bean") ? parseEventBean(cursor.getString("event_bean")) : new EventBean());
                events.add(event);
            }
        }

        return events;
    }

    /**
     * 获取服务端上次同步时间戳
     *
     * @return 时间戳
     */
    public long getLastSyncTimestamp() {
        // Only rows with is_sync = 1 count. insertEvent writes time_stamp 0 with is_sync 0, so
        // local edits never move this value. The result is 0 on error.
        long lastSyncTimestamp = 0;
        Cursor cursor = null;
        String[] projection = { String.format("MAX(%s)", "time_stamp") };
        String where = String.format("%s=1", "is_sync");

        try {
            cursor = resolver.query(eventListUri, projection, where, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                lastSyncTimestamp = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return lastSyncTimestamp;
    }

    /**
     * 获取指定的未同步本地事件列表
     *
     * @return 事件列表
     */
    public ArrayList<EventDto> getUnsyncedEvents() {
        // Finds live rows with is_sync = 0, as written by insertEvent and awaiting upload. Unlike
        // the listing queries, FAILED and SUCCESS are kept. The method returns null if the query
        // throws.
        ArrayList<EventDto> events = new ArrayList<>();
        String[] projection = {
                "_id", "event_type", "real_date",
                "start_date", "duration", "num",
                "remind", "sec_remind", "comment",
                "photo_urls", "photo_paths", "medicine_list",
                "delay_remind_date", "luteum_medicine_list"
        };
        String where = String.format("%s=0 and %s=0", "is_sync", "is_del");
        Cursor cursor = null;

        try {
            cursor = resolver.query(eventListUri, projection, where, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    EventDto event = new EventDto();
                    event.setId(cursor.getString(0));
                    event.setType(EventDto.Type.values()[cursor.getInt(1)]);
                    event.setRealDate(cursor.getLong(2));
                    event.setStartDate(cursor.getLong(3));
                    event.setDuration(cursor.getInt(4));
                    event.setNum(cursor.getInt(5));
                    event.setRemind(cursor.getInt(6));
                    event.setSecRemind(cursor.getInt(7));
                    event.setComment(cursor.getString(8));
                    event.setPhotoUrlList(jsonArrayToStringList(cursor.getString(9)));
                    event.setPhotoPathList(jsonArrayToStringList(cursor.getString(10)));
                    event.setMedicineList(jsonArrayToMedicineList(cursor.getString(11)));
                    event.setDelayRemindDate(cursor.getLong(12));
                    event.setLuteumMedicineList(jsonArrayToMedicineList(cursor.getString(13)));
                    event.setEventBean(LitePalDao.findEvent(String.valueOf(event.getId())));
                    events.add(event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            events = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return events;
    }

    /**
     * 从云端删除指定事件
     *
     * @param userId  用户ID
     * @param eventId 事件ID
     */
    public void deleteCloudEvent(String userId, String eventId) throws ApiException, IOException, JSONException {
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // Sends the id with an empty JSON object as cdata and opflag D. Local rows are not changed
        // by this call.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/SaveCloudData";
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("sn", eventId);
        params.put("cdata", new JSONObject().toString());
        params.put("ctype", "C");
        params.put("opflag", "D");//删除
        JSONObject result = HttpRequests.postJson(url, params);
        int code = result.getInt("code");

        if (code != 0) { // 保存失败
            throw new ApiException(code, result.getString("msg"));
        }
    }

    /**
     * 向云端上传指定事件
     *
     * @param userId 用户ID
     * @param event  事件
     */
    public void uploadEvent(String userId, EventDto event) throws ApiException, IOException, JSONException {
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // Sends opflag A with cdata built by eventToJson and ptype taken from the event bean's
        // picture type. The local is_sync flag is left to markSynced.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/SaveCloudData";
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("sn", event.getId());
        params.put("cdata", eventToJson(event).toString());
        params.put("ctype", "C");
        params.put("ptype", event.getEventBean().getPictureType());
        params.put("opflag", "A");//新增
        JSONObject result = HttpRequests.postJson(url,params);
        int code = result.getInt("code");

        if (code != 0) {//保存失败
            throw new ApiException(code, result.getString("msg"));
        }
    }

    /**
     * Requests one page of 20 items filtered by picture type and the start and end time strings,
     * and logs the parameters through CrashLogger. Items are parsed as in downloadCloudEvents:
     * deletion entries remove the local event, and the real date is set to the start date.
     */
    public ArrayList fetchDoctorAdvices(String userId, int page, String pictureType, String startTime,
                                        String endTime, CostListener listener) throws ApiException, IOException, ParseException, JSONException {
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        ArrayList<EventDto> adviceList = new ArrayList<>();
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetDoctorAdvicebyPage";
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("ptype", pictureType);
        params.put("pagelimit", 20);
        params.put("stime", startTime);
        params.put("etime", endTime);
        params.put("pageno", page);
        CrashLogger.log("rainy", "params=" + params.toString());
        JSONObject result = HttpRequests.postJson(url, params);
        int code = result.getInt("code");

        if (code != 0) {
            throw new ApiException(code, result.getString("msg"));
        }

        JSONArray items = result.getJSONArray("data");

        // The listener gets the next page number only when this page has items, and before they
        // are parsed. For example, page 1 with five items calls onChanged(2), while an empty page
        // makes no call.
        if (listener != null && items.length() > 0) {
            listener.onChanged(page + 1);
        }

        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if ("D".equals(item.getString("opflag"))) {
                removeEvent(item.getString("sn"));
            } else {
                JSONObject cursor = new JSONObject(item.getString("cdata"));
                EventDto event = new EventDto();
                event.setId(item.getString("sn"));
                cursor.getInt("event_type");
                event.setType(EventDto.Type.values()[cursor.getInt("event_type")]);
                event.setStartDate(dateFormat.parse(cursor.getString("start_time")).getTime());
                event.setDuration(cursor.getInt("duration"));

                if (cursor.has("nums")) {
                    String num = cursor.getString("nums");
                    event.setNum(TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num));
                }

                String remind = cursor.getString("alert_type");
                event.setRemind(TextUtils.isEmpty(remind) ? 0 : Integer.parseInt(remind));

                String secRemind = cursor.getString("realert_type");
                event.setSecRemind(TextUtils.isEmpty(secRemind) ? 0 : Integer.parseInt(secRemind));

                event.setComment(cursor.getString("content"));

                event.setTimestamp(item.getLong("stime"));

                event.setPhotoUrlList(cursor.has("photos") ? jsonArrayToStringList(cursor.getString("photos")) : new ArrayList<>());

                event.setMedicineList(cursor.has("medicine") ? jsonArrayToMedicineList(cursor.getString("medicine")) : new ArrayList<>());

                event.setLuteumMedicineList(cursor.has("luteum_medicine") ? jsonArrayToMedicineList(cursor.getString("luteum_medicine")) : new ArrayList<>());

                event.setEventBean(cursor.has("event_bean") ? parseEventBean(cursor.getString("event_bean")) : new EventBean());

                // Server items carry no real date, so the start date stands in for it in the
                // returned list.
                event.setRealDate(event.getStartDate());
                adviceList.add(event);
            }
        }

        return adviceList;
    }

    /**
     * Parses with fastjson; any exception yields a fresh EventBean, so this method does not throw.
     */
    public EventBean parseEventBean(String eventBean) {
        EventBean eBean = null;
        try {
            eBean = JSON.parseObject(eventBean, EventBean.class);
        } catch (Exception e) {
            eBean = new EventBean();
        }
        return eBean;
    }

    /*将本地事件标记为已同步*/
    public void markSynced(String eventId) {
        // Only live rows are touched, so a soft-deleted row keeps is_sync = 0 and is still
        // reported by getUnsyncedDeletedIds.
        ContentValues cv = new ContentValues();
        cv.put("is_sync", 1);
        String where = String.format("%s=%s and %s=0", "_id", DatabaseUtils.sqlEscapeString(String.valueOf(eventId)), "is_del");
        resolver.update(eventInfoUri, cv, where, null);
    }

    /**
     * Sets delay_remind_date on a live row, the value getEventsAfter also tests. is_sync is not
     * changed, so this call alone does not queue the change for upload.
     */
    public void updateDelayRemindDate(String eventId, long date) {
        ContentValues cv = new ContentValues();
        cv.put("delay_remind_date", date);
        String where = String.format("%s=%s and %s=0", "_id", DatabaseUtils.sqlEscapeString(String.valueOf(eventId)), "is_del");
        resolver.update(eventInfoUri, cv, where, null);
    }

    /**
     * 标记删除指定事件ID并清除其衍生事件
     *
     * @param eventId 事件ID
     */
    public void markDeleted(String eventId) {
        // Soft delete: the event_info row stays so getUnsyncedDeletedIds can find it. The ext rows
        // and the LitePal bean go immediately. The row matches by id whatever its current is_del.
        ContentValues cv = new ContentValues();
        cv.put("is_del", 1);
        //每次删除后都将is_sync设置为0,然后再将来会通过该值判断需要删除的方法
        cv.put("is_sync", 0);
        String where = String.format("%s=%s", "_id", DatabaseUtils.sqlEscapeString(String.valueOf(eventId)));
        resolver.update(eventInfoUri, cv, where, null);
        deleteEventExts(eventId);
        LitePalDao.deleteEvent(eventId);
    }

    /**
     * 删除指定事件ID并清除其衍生事件
     */
    public void deleteEvent(String eventId) {
        // Hard-deletes only rows already flagged deleted; a live or unknown id removes nothing.
        // When at least one row went, ext rows are cleared and markDeleted runs, which clears the
        // ext rows and LitePal bean again.
        String where = String.format("%s=%s and %s=1", "_id", DatabaseUtils.sqlEscapeString(String.valueOf(eventId)), "is_del");
        int result = resolver.delete(eventInfoUri, where, null);

        if (result > 0) {
            deleteEventExts(eventId);
            markDeleted(eventId);
        }
    }

    /**
     * 移除指定事件ID并清除其衍生事件
     *
     * @param eventId 事件ID
     */
    public void removeEvent(String eventId) {
        // Unconditional hard delete of the info row, its ext rows and the LitePal bean. No deleted
        // flag is left behind, so getUnsyncedDeletedIds will not report it.
        String where = String.format("%s=%s", "_id", DatabaseUtils.sqlEscapeString(String.valueOf(eventId)));
        resolver.delete(eventInfoUri, where, null);
        deleteEventExts(eventId);
        LitePalDao.deleteEvent(eventId);
    }

    /**
     * 更新事件
     *
     * @param event
     */
    public void updateEvent(EventDto event) {
        // Replace by reinsert: old rows for the id are removed, then fresh ones are written with
        // the same id. With an unknown id this acts as a plain insert.
        removeEvent(event.getId());
        LitePalDao.saveEvent(String.valueOf(event.getId()), event.getEventBean());
        ContentValues cv = new ContentValues();
        cv.put("_id", event.getId());
        cv.put("event_type", event.getType().ordinal());

        // SUCCESS and FAILED keep their exact start; other types are truncated, for example
        // 10:23:45 is stored as 10:23:00.
        if (event.getType().ordinal() == EventDto.Type.SUCCESS.ordinal() || event.getType().ordinal() == EventDto.Type.FAILED.ordinal()) {
            cv.put("start_date", event.getStartDate());
        } else {
            cv.put("start_date", truncateToMinute(event.getStartDate()));// 截断为分钟的开始时间戳
        }

        cv.put("duration", event.getDuration());
        cv.put("num", event.getNum());
        cv.put("remind", event.getRemind());
        cv.put("sec_remind", event.getSecRemind());
        cv.put("comment", event.getComment());
        // The lists are stored as JSON array text. They must be non-null, because the converters
        // iterate them directly.
        cv.put("photo_urls", stringListToJsonArray(event.getPhotoUrlList()).toString());
        cv.put("photo_paths", stringListToJsonArray(event.getPhotoPathList()).toString());
        cv.put("medicine_list", medicineListToJsonArray(event.getMedicineList()).toString());
        cv.put("luteum_medicine_list", medicineListToJsonArray(event.getLuteumMedicineList()).toString());
        cv.put("is_del", 0);
        // Marked synced, and time_stamp takes the DTO's timestamp, which getLastSyncTimestamp
        // reads back.
        cv.put("is_sync", 1); // 标记为已同步
        cv.put("time_stamp", event.getTimestamp());
        cv.put("delay_remind_date", event.getDelayRemindDate());
        resolver.insert(eventInfoUri, cv);
        // Ext rows are written after the info row, one per day of the duration.
        insertEventExts(event);
    }

    /**
     * 插入事件
     *
     * @param event
     */
    public void insertEvent(EventDto event) {
        // Same row layout as updateEvent but with no prior removal. is_sync 0 and time_stamp 0
        // make the event show up in getUnsyncedEvents without moving the sync timestamp.
        LitePalDao.saveEvent(String.valueOf(event.getId()), event.getEventBean());
        ContentValues cv = new ContentValues();
        cv.put("_id", event.getId());
        cv.put("event_type", event.getType().ordinal());

        if (event.getType().ordinal() == EventDto.Type.SUCCESS.ordinal() || event.getType().ordinal() == EventDto.Type.FAILED.ordinal()) {
            cv.put("start_date", event.getStartDate());
        } else {
            cv.put("start_date", truncateToMinute(event.getStartDate()));// 截断为分钟的开始时间戳
        }

        cv.put("duration", event.getDuration());
        cv.put("num", event.getNum());
        cv.put("remind", event.getRemind());
        cv.put("sec_remind", event.getSecRemind());
        cv.put("comment", event.getComment());
        cv.put("photo_urls", stringListToJsonArray(event.getPhotoUrlList()).toString());
        cv.put("photo_paths", stringListToJsonArray(event.getPhotoPathList()).toString());
        cv.put("medicine_list", medicineListToJsonArray(event.getMedicineList()).toString());
        cv.put("luteum_medicine_list", medicineListToJsonArray(event.getLuteumMedicineList()).toString());
        cv.put("is_del", 0);
        cv.put("is_sync", 0);
        cv.put("time_stamp", 0);
        cv.put("delay_remind_date", event.getDelayRemindDate());
        resolver.insert(eventInfoUri, cv);
        insertEventExts(event);
    }

    /**
     * 上传照片
     *
     * @param imagePaths
     * @return
     */
    public ArrayList uploadPhotos(ArrayList imagePaths) throws ApiException, IOException, JSONException {
        // For each path: probe, make a temp file, decode scaled, save and add a file part.
        // Everything then goes in one multipart POST with zip = 1 and a 30000 ms timeout. The
        // server's newname values come back in response order. Unreadable images are skipped, so
        // the result can be shorter than the input and not index-aligned.
        ArrayList<String> newNames = new ArrayList<>();
        ArrayList<File> tmpFiles = new ArrayList<>();

        try {
            BitmapFactory.Options options;
            File tmpFile;
            Bitmap bitmap;
            ArrayList<HttpLoader.UploadParams> params = new ArrayList<>();

            for (Object obj : imagePaths) {
                String item = (String) obj;
                options = new BitmapFactory.Options();
                // A bounds-only decode reads size and MIME type without loading pixels; -1 for
                // both dimensions means the file could not be decoded.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(item, options);

                if (options.outWidth == -1 && options.outHeight == -1) {
                    continue; // 本地文件不存在
                }

                // The temp file is recorded before decoding, so the finally block still deletes it
                // when decodeBitmap returns null and the image is skipped.
                tmpFile = File.createTempFile(UUID.randomUUID().toString(), null);
                tmpFiles.add(tmpFile);
                bitmap = BitmapUtils.decodeBitmap(item, 400, 800);
                if (bitmap == null) {
                    continue;
                }
                BitmapUtils.saveBitmap(bitmap, tmpFile);
                bitmap.recycle();

                // The part's file name and type follow the probed MIME type; anything not PNG is
                // labelled as JPEG.
                if ("image/png".equalsIgnoreCase(options.outMimeType)) {
                    params.add(new HttpLoader.UploadParams("file", new FileBody(tmpFile, "image.png", "image/png", "utf-8")));
                } else {
                    params.add(new HttpLoader.UploadParams("file", new FileBody(tmpFile, "image.jpg", "image/jpeg", "utf-8")));
                }
            }

            // With no usable image, no request is made and an empty list is returned.
            if (params.size() > 0) {
                params.add(new HttpLoader.UploadParams("zip", new StringBody("1")));
                String json = new HttpLoader(null).upload(ServerConfig.baseUrl + "Handle/MultiUpload.ashx", params, 30000);
                JSONObject result = new JSONObject(json);
                int code = result.getInt("code");

                if (code != 0) { // 上传失败
                    throw new ApiException(code, result.getString("msg"));
                }

                JSONArray items = result.getJSONArray("data");

                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    newNames.add(item.getString("newname"));
                }
            }
        } finally {
            // Temp files are removed whether the upload succeeded or threw; a failed delete falls
            // back to deleteOnExit.
            for (File item : tmpFiles) {
                if (item != null && !item.delete()) {
                    item.deleteOnExit();
                }
            }
        }

        return newNames;
    }

    /*以MD5加密后的文件名将文件下载到指定目录下*/
    public void downloadFiles(File dir, ArrayList paths) throws NoSuchAlgorithmException {
        // mkdirs returns false both on failure and when the directory already exists, so
        // isDirectory tells the two apart. An unusable directory makes this return silently.
        if (!dir.mkdirs() && !dir.isDirectory()) {
            return;
        }

        HttpLoader loader = new HttpLoader(null);

        // Each URL is saved under the name from StringUtils.encryptByMD5 of the URL itself, so the
        // same URL always maps to the same file. Each download uses a 30000 ms timeout.
        for (Object obj : paths) {
            String item = (String) obj;
            loader.download(item, new File(dir, StringUtils.encryptByMD5(item)), 30000);
        }
    }

    /**
     * 将EventBean对象转换成Json格式
     *
     * @param eventBean
     * @return
     */
    public String eventBeanToJson(EventBean eventBean) {
        // Serializes with fastjson and logs the text through CrashLogger. eventToJson sends the
        // result as event_bean, and parseEventBean reads it back.
        String cData = JSON.toJSONString(eventBean);
        CrashLogger.log("rainy", "eventBeansToJson,json=" + cData);
        return cData;
    }


    /**
     * 事件对象转换成Json
     *
     * @param event 事件
     * @return Json对象
     */
    private JSONObject eventToJson(EventDto event) throws JSONException {
        // end_time is the start plus duration days at the same clock time: a start at 08:00 with
        // duration 3 gives 08:00 three days later. Unlike the ext rows, the start is not
        // truncated.
        calendar.setTimeInMillis(event.getStartDate());
        calendar.add(Calendar.DAY_OF_MONTH, event.getDuration());
        JSONObject item = new JSONObject();
        item.put("sn", event.getId());
        item.put("event_type", event.getType().ordinal());
        item.put("event_bean", eventBeanToJson(event.getEventBean()));
        item.put("start_time", dateFormat.format(event.getStartDate()));
        item.put("end_time", dateFormat.format(calendar.getTimeInMillis()));
        item.put("duration", event.getDuration());
        item.put("nums", event.getNum());
        item.put("alert_type", event.getRemind());
        item.put("realert_type", event.getSecRemind());
        item.put("content", event.getComment());
        item.put("status", "0");
        // photos is stored as a JSONArray while the medicine lists are stored as strings. The
        // download side reads both with getString, which returns an array's JSON text.
        item.put("photos", stringListToJsonArray(event.getPhotoUrlList()));
        item.put("medicine", medicineListToJsonArray(event.getMedicineList()).toString());
        item.put("luteum_medicine", medicineListToJsonArray(event.getLuteumMedicineList()).toString());
        return item;
    }

    /**
     * 字符串列表转换成JSON Array
     *
     * @param params 字符串列表
     * @return JSON Array
     */
    private JSONArray stringListToJsonArray(ArrayList params) {
        // Each element is cast to String, so any other element type throws ClassCastException. An
        // empty list gives [].
        JSONArray array = new JSONArray();

        for (Object obj : params) {
            array.put((String) obj);
        }

        return array;
    }

    /**
     * 将药物列表转换成JSON Array
     *
     * @param medicine 药物列表
     * @return JSON Array
     */
    private JSONArray medicineListToJsonArray(ArrayList medicine) {
        // m_type is always written empty, so a type set on a Medicine is lost on this path. A
        // JSONException ends the loop and the entries built so far are returned.
        JSONArray array = new JSONArray();

        try {
            for (Object obj : medicine) {
                EventDto.Medicine med = (EventDto.Medicine) obj;
                JSONObject item = new JSONObject();
                item.put("m_name", med.getName());
                item.put("m_type", "");
                item.put("u_name", med.getUnit());
                array.put(item);
            }
        } catch (JSONException e) {
            Logger.println(TAG, "medicineListToJsonArray", e);
        }

        return array;
    }

    /**
     * JSON Array转换成字符串列表
     *
     * @param raw JSON Array
     * @return 字符串列表
     */
    private ArrayList jsonArrayToStringList(String raw){
        // Invalid JSON is logged and gives an empty list. A failure partway through keeps the
        // strings read before it.
        ArrayList list = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(raw);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            Logger.println(TAG, "jsonArrayToStringList", e);
        }

        return list;
    }

    /**
     * JSON Array转换成药物列表
     *
     * @param raw JSON Array
     * @return 药物列表
     */
    private ArrayList jsonArrayToMedicineList(String raw) {
        // Each object needs m_name, m_type and u_name; a missing key stops parsing at that entry
        // and returns those already read. After a round trip through medicineListToJsonArray the
        // type reads back as an empty string.
        ArrayList list = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(raw);

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                EventDto.Medicine medicine = new EventDto.Medicine();
                medicine.setName(item.getString("m_name"));
                medicine.setType(item.getString("m_type"));
                medicine.setUnit(item.getString("u_name"));
                list.add(medicine);
            }
        } catch (JSONException e) {
            Logger.println(TAG, "jsonArrayToMedicineList", e);
        }

        return list;
    }
}
