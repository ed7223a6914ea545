/*
 * Looks up one row of the local information table by info_id and copies nine of its columns into
 * an Information object. Each lookup is a single query whose cursor is closed before returning.
 */
package com.pelderex.baby_on_the_way.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelderex.baby_on_the_way.sql.table.Information;

import java.util.Date;

/**
 * Reads one row of the local "information" table (DatabaseHelper). The caller owns db.
 */
public class InformationDao {

    // null when db is null or no row has this id
    public static Information queryById(SQLiteDatabase db, String id) {
        Information info = null;
        if (db != null) {
            // The id goes in as a bound selection argument, not spliced into the SQL text.
            Cursor c = db.query("information", new String[]{"info_title", "info_content", "info_detail_url", "info_logo_url", "info_collect_count", "info_is_top", "info_is_hot", "info_is_collected", "info_created_time_stamp"}, "info_id = ?", new String[]{String.valueOf(id)}, null, null, null);
            if (c != null) {
                // Only the first matching row is read.
                if (c.moveToNext()) {
                    info = new Information();
                    info.setTitle(c.getString(c.getColumnIndex("info_title")));
                    info.setContent(c.getString(c.getColumnIndex("info_content")));
                    info.setUrl(c.getString(c.getColumnIndex("info_detail_url")));
                    info.setImageUrl(c.getString(c.getColumnIndex("info_logo_url")));
                    info.setCount(c.getInt(c.getColumnIndex("info_collect_count")));
                    // Flags are stored as integers: exactly 1 means true, and any other value
                    // means false.
                    info.setTop(c.getInt(c.getColumnIndex("info_is_top")) == 1);
                    info.setHot(c.getInt(c.getColumnIndex("info_is_hot")) == 1);
                    info.setCollected(c.getInt(c.getColumnIndex("info_is_collected")) == 1);
                    // The column holds epoch milliseconds, which are turned into a Date.
                    info.setPublishDate(new Date(c.getLong(c.getColumnIndex("info_created_time_stamp"))));
                }
                // Closed whether or not a row matched.
                c.close();
            }
        }
        return info;
    }
}
