/*
 * Reads a medicine SQLite file that is copied from a raw resource into the files directory on
 * first construction. Each query method closes whatever handle is open and opens a new read-write
 * one before it queries. Because of this, calling close does not end the object's use: the next
 * query reopens the file. Results come back as raw Lists, holding unit strings from unit_list or
 * MedicineDto rows from medicine_list.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.MedicineDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import shu.dong.shu.plugin.utils.Logger;

public class MedicineDao {

    private File databaseFile;

    private SQLiteDatabase database;

    public MedicineDao(Context context) {
        copyDatabase(context);
        database = SQLiteDatabase.openDatabase(databaseFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private void copyDatabase(Context c) {
        databaseFile = new File(c.getFilesDir(), "medicine.db");
        // The copy runs only when no regular file exists at the path, so a file copied by an
        // earlier instance stays in place.
        if (!databaseFile.exists() || !databaseFile.isFile()) {
            try {
                InputStream inputStream = c.getResources().openRawResource(R.raw.medicine);
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(databaseFile);
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    while ((count = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, count);
                    }
                } finally {
                    inputStream.close();
                    if (outputStream != null) outputStream.close();
                }
            } catch (IOException e) {
                // On failure the partial file is deleted, but databaseFile keeps its path.
                databaseFile.delete();
                Logger.println("Medicine Manager", "Import Database Error!", e);
            }
        }
    }

    public List getUnitsByType(String type) {
        List list = new ArrayList();
        if (database != null && database.isOpen()) {
            database.close();
        }
        // Reopening here means the query always runs on a fresh handle, even after close or an
        // earlier query.
        database = SQLiteDatabase.openDatabase(databaseFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        String sql = "u_type=?";
        // String.valueOf turns a null type into the text "null", so a null argument matches rows
        // whose u_type is that literal text instead of throwing.
        Cursor cursor = database.query("unit_list", new String[] { "u_value" }, sql,
                new String[] { String.valueOf(type) }, null, null, null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(0));
                }
            }
        } finally {
            // The cursor is closed in finally, so it is released even if reading a row throws; an
            // empty result returns an empty list.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    public void close() {
        // Only the current handle is closed; getUnitsByType and getAllMedicines reopen the file,
        // so they still work after this call.
        database.close();
    }

    public List getAllMedicines() {
        List list = new ArrayList();
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = SQLiteDatabase.openDatabase(databaseFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = database.query("medicine_list", new String[] { "m_name", "m_type", "u_type" }, null, null,
                null, null, null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Columns are read by position in the order they were requested: 0 is m_name,
                    // 1 is m_type and 2 is u_type.
                    MedicineDto dto = new MedicineDto();
                    dto.setName(cursor.getString(0));
                    dto.setType(cursor.getString(1));
                    dto.setUnitType(cursor.getString(2));
                    list.add(dto);
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }
}
