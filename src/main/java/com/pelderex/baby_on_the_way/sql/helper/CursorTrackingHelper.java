/*
 * Opens a SQLite database whose cursors are counted: the constructor makes this helper the
 * factory's listener, the factory raises the count as each cursor is created, and each tracked
 * cursor lowers it on close. hasOpenCursors lets the owner avoid closing the helper while results
 * are still in use. Schema creation and upgrades are delegated to the event, cost and mood table
 * classes.
 */
package com.pelderex.baby_on_the_way.sql.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelderex.baby_on_the_way.sql.table.CostListTable;
import com.pelderex.baby_on_the_way.sql.table.EventTable;
import com.pelderex.baby_on_the_way.sql.table.MoodTable;

public class CursorTrackingHelper extends SQLiteOpenHelper implements CursorListener {

	private int openCursors = 0;
	
	public CursorTrackingHelper(Context context, String name, TrackingCursorFactory factory, int version) {
		super(context, name, factory, version);
		factory.setListener(this);
	}
	
	public boolean hasOpenCursors() {
        return openCursors > 0;
	}
	
	@Override
	public void cursorOpened() {
        openCursors++;
	}

	@Override
	public void cursorClosed() {
        openCursors--;
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		EventTable.createTables(db);
        CostListTable.createTable(db);
		MoodTable.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		EventTable.resetTables(db);
		CostListTable.dropTable(db);
		MoodTable.resetTable(db);
	}
}
