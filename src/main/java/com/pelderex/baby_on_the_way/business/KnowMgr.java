/*
 * Copies a bundled raw SQLite file into the app's private files directory on first use and opens
 * it read-write, handing the open handle out through getDatabase. The constructor does the copy
 * and the open in one step, so the handle is ready as soon as the object exists. When the copy
 * fails, the file reference is cleared and getDatabase returns null.
 */
package com.pelderex.baby_on_the_way.business;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelderex.baby_on_the_way.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 管理知识库数据库
 * 
 */
public class KnowMgr {

    private File databaseFile;

    private SQLiteDatabase database;

    public KnowMgr(Context context) {
        copyDatabase(context);
        // databaseFile is null only after a failed copy; a file that already exists is opened
        // without being copied again.
        if (databaseFile != null) {
            // Flag 0 is SQLiteDatabase.OPEN_READWRITE, so the copied file can be written to.
            database = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null, 0);
        }
    }

    /**
     * 保存数据库文件
     * 
     * @param context
     */
    private void copyDatabase(Context context) {
        databaseFile = new File(context.getFilesDir(), "know.db");
        // The copy happens only when no regular file is at the path, so changes written to the
        // opened copy are kept on later launches.
        if (!databaseFile.exists() || !databaseFile.isFile()) {
            try {
                InputStream inputStream = context.getResources().openRawResource(R.raw.know);
                FileOutputStream outputStream = null;

               try {
                outputStream = new FileOutputStream(databaseFile);
                // With a 1024-byte buffer, a 3000-byte resource is written in three chunks of
                // 1024, 1024 and 952 bytes.
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }} finally {
                    inputStream.close();
                    if (outputStream != null) outputStream.close();
                }
            } catch (IOException e) {
                // Failure is logged and the partial file removed, so no database is opened.
                Logger.println("Know Manager", "Import Database Error!", e);
                databaseFile.delete();
                databaseFile = null;
            }
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
