/*
 * A SQLite cursor that reports its own closing to the listener of the factory that made it, so
 * open cursors can be counted; one constructor serves each platform API range.
 */
package com.pelderex.baby_on_the_way.sql.helper;

import android.annotation.TargetApi;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.os.Build;

/**
 * 游标关闭时通知工厂的监听器，用于统计尚未关闭的游标。
 */
class TrackingCursor extends SQLiteCursor {
	
	/**
	 * The listener is read at close time, not captured at construction, so a listener set on the
	 * factory later still receives the close.
	 */
	final TrackingCursorFactory factory;


	// 3.0及以上版本的构造器
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public TrackingCursor(TrackingCursorFactory factory,
			SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
		super(driver, editTable, query);
		this.factory = factory;
	}
	
//	3.0之前的构造器
	public TrackingCursor(TrackingCursorFactory factory, SQLiteDatabase db,
			SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
		super(db, driver, editTable, query);
		this.factory = factory;
	}

	@Override
	public void close() {
        super.close();
        if (factory.listener != null) factory.listener.cursorClosed();
	}
}
