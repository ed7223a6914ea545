/*
 * Builds the user-scoped content URI for mood_list and creates the mood_list table. resetTable
 * drops that table, losing every row, before createTable builds it again.
 */
package com.pelderex.baby_on_the_way.sql.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MoodTable {
    public static Uri buildUserUri(String userId) {
        return new Uri.Builder()
                .scheme("content")
                .authority("com.pelderex.baby.provider")
                .path("mood_list")
                .appendQueryParameter("user_id", userId)
                .build();
    }

    public static void createTable(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row; the other columns have
        // no NOT NULL constraint and accept nulls.
        db.execSQL("CREATE TABLE IF NOT EXISTS mood_list ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "mood_date INTEGER , "
                + "mood_content TEXT , "
                + "photo_paths TEXT , "
                + "is_failed INTEGER"
                + ");");
    }

    public static void resetTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS mood_list;");
        createTable(db);
    }
}
