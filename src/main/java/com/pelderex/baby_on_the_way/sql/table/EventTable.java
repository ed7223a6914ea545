/*
 * Builds user-scoped provider URIs and owns the SQLite schema for events. Event rows live in
 * event_info, each event's real date lives in event_ext under the same id, and the event_list view
 * joins the two. createTables can run again on an existing database without error, because every
 * statement uses IF NOT EXISTS, but it leaves an existing table's columns as they are. resetTables
 * removes everything and then calls createTables.
 */
package com.pelderex.baby_on_the_way.sql.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class EventTable {

    /**
     * Makes a content URI on the app's provider authority with the table name as its path and the
     * user id as the user_id query parameter, so one table name serves every user.
     */
    public static Uri buildUserUri(String table, String userId) {
        return new Uri.Builder()
                .scheme("content")
                .authority("com.pelderex.baby.provider")
                .path(table)
                .appendQueryParameter("user_id", userId)
                .build();
    }

    public static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS event_info ("
                + "_id TEXT NOT NULL, "
                + "event_type INTEGER NOT NULL, "
                + "start_date INTEGER NOT NULL, "
                + "duration INTEGER NOT NULL, "
                + "num INTEGER NOT NULL, "
                + "remind INTEGER NOT NULL, "
                + "sec_remind INTEGER NOT NULL, "
                + "comment TEXT, "
                + "photo_urls TEXT, "
                + "photo_paths TEXT, "
                + "medicine_list TEXT, "
                + "luteum_medicine_list TEXT, "
                + "is_del INTEGER NOT NULL, "
                + "is_sync INTEGER NOT NULL, "
                + "time_stamp INTEGER NOT NULL, "
                + "delay_remind_date INTEGER NOT NULL"
                + " );");
        db.execSQL("CREATE TABLE IF NOT EXISTS event_ext ("
                + "_sn TEXT NOT NULL, "
                + "real_date INTEGER NOT NULL"
                + ");");
        // Because this is an inner join on _id = _sn, an event_info row with no matching event_ext
        // row does not appear in event_list. real_date is the only column taken from event_ext.
        db.execSQL("CREATE VIEW IF NOT EXISTS event_list AS SELECT "
                + "_id, "
                + "event_type, "
                + "real_date, "
                + "start_date, "
                + "duration, "
                + "num, "
                + "remind, "
                + "sec_remind, "
                + "comment, "
                + "photo_urls, "
                + "photo_paths, "
                + "medicine_list, "
                + "luteum_medicine_list, "
                + "is_del, "
                + "is_sync, "
                + "time_stamp, "
                + "delay_remind_date"
                + " FROM event_info"
                + " INNER JOIN event_ext"
                + " ON _id"
                + "=_sn;");
        // Neither _id nor _sn is declared as a key, so these two indexes are what the view's join
        // can use to look up the matching rows.
        db.execSQL("CREATE INDEX IF NOT EXISTS event_id_index"
                + " ON event_info"
                + "(_id);");
        db.execSQL("CREATE INDEX IF NOT EXISTS event_sn_index"
                + " ON event_ext"
                + "(_sn);");
    }

    /**
     * Drops the indexes, the view and both tables, so every event row is lost, then rebuilds the
     * empty schema through createTables.
     */
    public static void resetTables(SQLiteDatabase db) {
        db.execSQL("DROP INDEX IF EXISTS event_id_index;");
        db.execSQL("DROP INDEX IF EXISTS event_sn_index;");
        db.execSQL("DROP VIEW IF EXISTS event_list;");
        db.execSQL("DROP TABLE IF EXISTS event_ext;");
        db.execSQL("DROP TABLE IF EXISTS event_info;");
        createTables(db);
    }
}
