/*
 * Creates, recreates and addresses the cost_list SQLite table. createTable and dropTable work on
 * an open database, and buildCostListUri builds the content URI, carrying the user id as a query
 * parameter.
 */
package com.pelderex.baby_on_the_way.sql.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CostListTable {
    public static void createTable(SQLiteDatabase db){
        // _id is a non-unique TEXT column rather than a primary key, so repeated ids become
        // separate rows; the index only speeds lookups by _id.
        db.execSQL("CREATE TABLE IF NOT EXISTS cost_list (_id TEXT NOT NULL, cost_type INTEGER NOT NULL, " +
                "cost_date INTEGER NOT NULL, cost_value DOUBLE NOT NULL, is_del INTEGER NOT NULL, is_sync INTEGER NOT NULL, " +
                "time_stamp INTEGER NOT NULL);");
        db.execSQL("CREATE INDEX IF NOT EXISTS cost_id_index ON cost_list(_id);");
    }
    // 删除后重新建表
    public static void dropTable(SQLiteDatabase db){
        // Drops the index before its table, then createTable rebuilds both; all rows are lost.
        db.execSQL("DROP INDEX IF EXISTS cost_id_index;");
        db.execSQL("DROP TABLE IF EXISTS cost_list;");
        createTable(db);
    }
    public  static Uri buildCostListUri(String userId) {
        return (new Uri.Builder()).scheme("content").authority("com.pelderex.baby.provider").path("cost_list").appendQueryParameter(
                "user_id", userId).build();
    }
}
