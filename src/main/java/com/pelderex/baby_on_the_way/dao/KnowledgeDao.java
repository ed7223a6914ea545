package com.pelderex.baby_on_the_way.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelderex.baby_on_the_way.sql.table.Knowledge;

/**
 * Reads one row of the "knowledge" table in know.db (KnowMgr). The caller owns db.
 */
public class KnowledgeDao {

    // null when db is null or no row has this id; section is female, male, other or s1..s9
    public static Knowledge queryById(SQLiteDatabase db, String id) {
        Knowledge knowledge = null;
        if (db != null) {
            Cursor c = db.query("knowledge", new String[]{"know_title", "know_content", "know_logo", "know_section"}, "know_id = ?", new String[]{id}, null, null, null);
            if (c != null) {
                if (c.moveToNext()) {
                    knowledge = new Knowledge();
                    knowledge.setTitle(c.getString(c.getColumnIndex("know_title")));
                    knowledge.setContent(c.getString(c.getColumnIndex("know_content")));
                    knowledge.setLogo(c.getString(c.getColumnIndex("know_logo")));
                    knowledge.setSection(c.getString(c.getColumnIndex("know_section")));
                }
                c.close();
            }
        }
        return knowledge;
    }
}
