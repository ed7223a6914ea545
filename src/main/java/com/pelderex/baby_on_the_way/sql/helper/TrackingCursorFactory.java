/*
 * Creates every cursor of a database as a TrackingCursor and announces each creation to the
 * registered listener, pairing with the close callback in TrackingCursor.
 */
package com.pelderex.baby_on_the_way.sql.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.os.Build;

public class TrackingCursorFactory implements SQLiteDatabase.CursorFactory {
	
	public CursorListener listener;
	
	public void setListener(CursorListener listener) {
		this.listener = listener;
	}
	
	@Override
	public Cursor newCursor(SQLiteDatabase db,SQLiteCursorDriver driver,String editTable,SQLiteQuery query) {
	        // The cursor is counted before it is built; with no listener set, cursors are still
	        // tracked but nothing is counted.
	        if (listener != null) listener.cursorOpened();
	        
	        if (Build.VERSION.SDK_INT < 11) {
	                return new TrackingCursor(this, db, driver, editTable, query);
	        } else {
	                return new TrackingCursor(this, driver, editTable, query);
	        }
	}
}
