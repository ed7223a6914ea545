/*
 * Stores and reads circle records in a local SQLite table named "circle", using the database
 * handle returned by DatabaseHelper.openDatabase. saveCircles hands each Circle in a list to
 * insertCircle, which maps the object's fields onto columns. queryCircles maps the columns back
 * onto new Circle objects, filtered by the is_my_circle flag. The two lookup methods return the id
 * of one row matching a name or a type code. Booleans are stored as 1/0 integers and the update
 * time as epoch milliseconds, so the write and read sides must keep the same column names and
 * encodings.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelderex.baby_on_the_way.sql.helper.DatabaseHelper;
import com.pelderex.baby_on_the_way.sql.table.Circle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CircleDao2 {

	/**
	 * Returns "" when no database is open or no row has this name. The loop breaks after the first
	 * row, and the query has no ordering, so with duplicate names the id returned is whichever row
	 * SQLite yields first.
	 */
	public static String getCircleIdByName(Context ctx, String circleName) {
		String circleId = "";

		SQLiteDatabase db = DatabaseHelper.openDatabase(ctx);
		if (db != null) {
			Cursor cursor = db.query("circle", new String[] { "circle_id",
					"circle_name" }, "circle_name = ?",
					new String[] { circleName }, null, null, null);
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						circleId = cursor.getString(cursor
								.getColumnIndex("circle_id"));
						break;
					}
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}
			
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return circleId;
	}

	/**
	 * Returns a raw List of Circle, which is empty when no database is open or no row has the
	 * requested flag.
	 */
	public static List queryCircles(Context context, boolean isMyCircle) {
		List circles = new ArrayList();

		SQLiteDatabase db = DatabaseHelper.openDatabase(context);
		if (db != null) {
			String selection = "is_my_circle = ?";
			// The flag is compared as text against the 1/0 written by insertCircle; for example,
			// false selects rows saved with is_my_circle 0.
			String[] selectionArgs = new String[] { isMyCircle ? "1" : "0" };
			// The column holds epoch milliseconds, so descending numeric order puts the most
			// recently updated circle first.
			String orderBy = "circle_updatedtimestamp desc";
			Cursor cursor = db.query(
					"circle",
					new String[] { "circle_id", "circle_name",
							"circle_region_id", "circle_region_name",
							"circle_type_code", "circle_createdby",
							"circle_dateflag", "circle_description",
							"circle_iconpath", "circle_isessence",
							"circle_parent_id", "circle_parent_name",
							"circle_sequenceno", "circle_updatedtimestamp",
							"is_my_circle", "circle_post_num" }, selection,
					selectionArgs, null, null, orderBy);
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						Circle circle = new Circle();
						circle.setId(cursor.getString(cursor
								.getColumnIndex("circle_id")));
						circle.setName(cursor.getString(cursor
								.getColumnIndex("circle_name")));
						// insertCircle writes the post count and region columns, so rows it adds
						// come back with the values they were saved with.
						circle.setPostNum(cursor.getInt(cursor.getColumnIndex("circle_post_num")));
						circle.setRegionId(cursor.getString(cursor.getColumnIndex("circle_region_id")));
						circle.setRegionName(cursor.getString(cursor.getColumnIndex("circle_region_name")));
						circle.setTypeCode(cursor.getString(cursor
								.getColumnIndex("circle_type_code")));
						circle.setCreatedBy(cursor.getString(cursor
								.getColumnIndex("circle_createdby")));
						circle.setDateFlag(cursor.getString(cursor
								.getColumnIndex("circle_dateflag")));
						circle.setDescription(cursor.getString(cursor
								.getColumnIndex("circle_description")));
						circle.setIconPath(cursor.getString(cursor
								.getColumnIndex("circle_iconpath")));
						// Any nonzero value reads as true, matching the 1/0 written on insert.
						circle.setEssence(cursor.getInt(cursor
								.getColumnIndex("circle_isessence")) != 0);
						circle.setParentId(cursor.getString(cursor
								.getColumnIndex("circle_parent_id")));
						circle.setParentName(cursor.getString(cursor
								.getColumnIndex("circle_parent_name")));
						circle.setSequenceNo(cursor.getInt(cursor
								.getColumnIndex("circle_sequenceno")));
						// Rebuilds the Date from the millisecond value stored by insertCircle.
						circle.setUpdatedTimestamp(new Date(cursor.getLong(cursor
								.getColumnIndex("circle_updatedtimestamp"))));

						circles.add(circle);
					}
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return circles;
	}
	
	/**
	 * A null list is ignored. Each element is cast to Circle, and the boolean returned by
	 * insertCircle is discarded, so a row that fails to insert is not reported.
	 */
	public static void saveCircles(Context context, List circles){
		if(circles!=null){
			SQLiteDatabase db = DatabaseHelper.openDatabase(context);
			
			for(int i=0;i<circles.size();i++){
				Circle circle=(Circle) circles.get(i);
			    insertCircle(db,circle);
			}
		}
	}

	/**
	 * Returns true only when SQLiteDatabase.insert reports a positive row id; insert returns -1 on
	 * failure. A null circle, or one with a null or empty id, is skipped and yields false.
	 */
	public static boolean insertCircle(SQLiteDatabase db, Circle circle) {
		boolean result = false;
		if (circle != null) {
			if (!TextUtils.isEmpty(circle.getId()) && circle.getId() != null ) {
				ContentValues cv = new ContentValues();
				cv.put("circle_id", circle.getId());
				cv.put("circle_name", circle.getName());
				cv.put("circle_post_num", circle.getPostNum());
				cv.put("circle_region_id", circle.getRegionId());
				cv.put("circle_region_name", circle.getRegionName());
				cv.put("circle_createdby", circle.getCreatedBy());
				cv.put("circle_type_code", circle.getTypeCode());
				cv.put("circle_dateflag", circle.getDateFlag());
				cv.put("circle_description", circle.getDescription());
				cv.put("circle_iconpath", circle.getIconPath());
				cv.put("circle_isessence", circle.isEssence()?1:0);
				cv.put("is_my_circle", circle.isMyCircle() ? 1 : 0);
				cv.put("circle_parent_id", circle.getParentId());
				cv.put("circle_parent_name", circle.getParentName());
				cv.put("circle_sequenceno", circle.getSequenceNo());
				// Stored as epoch milliseconds so that queryCircles can sort by this column and
				// rebuild the Date.
				cv.put("circle_updatedtimestamp", circle.getUpdatedTimestamp().getTime());
				long i = db.insert("circle", null, cv);
				if (i > 0l) {
					result = true;
				} 
				
			} 
		} 
		return result;
	}
	
/**
 * Works like getCircleIdByName but matches circle_type_code. It returns "" when nothing matches,
 * and otherwise the id of the first row returned.
 */
public static String getCircleIdByType (Context ctx, String circleTypeCode) {
		
		String circleId = "";
		
		SQLiteDatabase db = DatabaseHelper.openDatabase(ctx);
		if (db != null) {
			Cursor cursor = db.query("circle", 
					new String[] {"circle_id", "circle_name"}, 
					"circle_type_code = ?", 
					new String[] { circleTypeCode},
					null, null, null);
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						circleId = cursor.getString(cursor.getColumnIndex("circle_id"));
						break;
					}
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}
			
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return circleId;
	}
}
