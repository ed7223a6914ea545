/*
 * Reads and writes rows of the SQLite "hospital" table as Hospital objects, opening the database
 * through DatabaseHelper on each call. The three readers share one column list and one
 * row-to-object mapping, and each returns rows newest first by hosp_createdTimeStamp.
 * insertHospital is the only write path, and saveHospitals runs it over a list before sending a
 * change broadcast. trimOldHospitals deletes the oldest rows by hosp_info_id. Reading and writing
 * use the same setter and getter pairs, except the address: it is stored as hosp_info_id but never
 * read back.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.pelderex.baby_on_the_way.sql.helper.DatabaseHelper;
import com.pelderex.baby_on_the_way.sql.table.Hospital;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HospitalDao {
	
	private static final String TAG = "" + HospitalDao.class.getSimpleName();

	public final static String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/baby/image";
	
	/**
	 * Returns every hospital row, newest first. The list is empty when the database cannot be
	 * opened or the table holds no rows.
	 */
	public static List getHospitals(Context context) {
		List hospitals = new ArrayList();
		SQLiteDatabase database = DatabaseHelper.openDatabase(context);
		if (database != null) {
			// There is no selection and no limit, so the whole table is loaded into memory.
			Cursor cursor = database.query(
					"hospital",
					new String[] { "hosp_id", "hosp_name", "hosp_region_id", "hosp_region_code", "hosp_regin_name", "hosp_isTop", "hosp_isEssence", "hosp_statues", "hosp_introduce_target_url", "hosp_createdTimeStamp" },
					null, null, null, null, "hosp_createdTimeStamp desc");
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						Hospital hospital = new Hospital();
						hospital.setHospitalId(cursor.getString(cursor.getColumnIndex("hosp_id")));
						// hosp_name is read into the phone property, and the region columns go
						// into grade, website and intro. insertHospital writes them back from the
						// same getters, so both sides must change together.
						hospital.setPhone(cursor.getString(cursor.getColumnIndex("hosp_name")));
						hospital.setGrade(cursor.getString(cursor.getColumnIndex("hosp_region_id")));
						hospital.setWebsite(cursor.getString(cursor.getColumnIndex("hosp_regin_name")));
						hospital.setIntro(cursor.getString(cursor.getColumnIndex("hosp_region_code")));
						hospital.setImageUrl(cursor.getString(cursor.getColumnIndex("hosp_introduce_target_url"))); 
						// The timestamp column holds epoch milliseconds, as insertHospital writes
						// it, so it maps straight to a Date.
						hospital.setUpdateDate(new Date(cursor.getLong(cursor.getColumnIndex("hosp_createdTimeStamp"))));
						
						// Flags are stored as 1 or 0. Any other stored value reads as false.
						hospital.setFavorite(cursor.getInt(cursor.getColumnIndex("hosp_isTop")) == 1);
						hospital.setVerified(cursor.getInt(cursor.getColumnIndex("hosp_isEssence")) == 1);
						hospital.setRecommended(cursor.getInt(cursor.getColumnIndex("hosp_statues")) == 1);

						hospitals.add(hospital);
					}
				} finally {
					// The finally block closes the cursor even when mapping a row throws. The
					// check after it only acts on a cursor that is still open.
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return hospitals;
	}
	
	/**
	 * Returns null, not an empty list, when regionCode is null or empty, so callers must test for
	 * null. An empty list means the database could not be opened or nothing matched.
	 */
	public static List getHospitalsByRegion(Context context, String regionCode) {
		List hospitals = null;
		if (!TextUtils.isEmpty(regionCode)) {
			hospitals = new ArrayList();
			SQLiteDatabase database = DatabaseHelper.openDatabase(context);
			if (database != null) {
				Cursor cursor = database.query(
						"hospital",
						new String[] { "hosp_id", "hosp_name", "hosp_region_id", "hosp_region_code", "hosp_regin_name", "hosp_isTop", "hosp_isEssence", "hosp_statues", "hosp_introduce_target_url", "hosp_createdTimeStamp" },
						"hosp_region_code = ?", new String[] { regionCode },
						null, null, "hosp_createdTimeStamp desc");
				if (cursor != null) {
					try {
						while (cursor.moveToNext()) {
							Hospital hospital = new Hospital();
							hospital.setHospitalId(cursor.getString(cursor.getColumnIndex("hosp_id")));
							hospital.setPhone(cursor.getString(cursor.getColumnIndex("hosp_name")));
							hospital.setGrade(cursor.getString(cursor.getColumnIndex("hosp_region_id")));
							hospital.setWebsite(cursor.getString(cursor.getColumnIndex("hosp_regin_name")));
							hospital.setIntro(cursor.getString(cursor.getColumnIndex("hosp_region_code")));
							hospital.setImageUrl(cursor.getString(cursor.getColumnIndex("hosp_introduce_target_url")));
							hospital.setUpdateDate(new Date(cursor.getLong(cursor.getColumnIndex("hosp_createdTimeStamp"))));
							
							hospital.setFavorite(cursor.getInt(cursor.getColumnIndex("hosp_isTop")) == 1);
							hospital.setVerified(cursor.getInt(cursor.getColumnIndex("hosp_isEssence")) == 1);
							hospital.setRecommended(cursor.getInt(cursor.getColumnIndex("hosp_statues")) == 1);
							
							hospitals.add(hospital);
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
		}
		return hospitals;
	}
	
	/**
	 * Follows the same null rule as getHospitalsByRegion. The name is matched as a substring
	 * within the region: "ren" becomes the LIKE pattern "%ren%", which SQLite compares without
	 * case for ASCII letters.
	 */
	public static List searchHospitals(Context context, String regionCode, String name) {
		List hospitals = null;
		if (!TextUtils.isEmpty(regionCode)) {
			hospitals = new ArrayList();
			SQLiteDatabase database = DatabaseHelper.openDatabase(context);
			if (database != null) {
				Cursor cursor = database.query(
						"hospital",
						new String[] { "hosp_id", "hosp_name", "hosp_region_id", "hosp_region_code", "hosp_regin_name", "hosp_isTop", "hosp_isEssence", "hosp_statues", "hosp_introduce_target_url", "hosp_createdTimeStamp" },
						"hosp_region_code = ? and hosp_name like ?", new String[] { regionCode, "%" + name + "%" },
						null, null, "hosp_createdTimeStamp desc");
				if (cursor != null) {
					try {
						while (cursor.moveToNext()) {
							Hospital hospital = new Hospital();
							hospital.setHospitalId(cursor.getString(cursor.getColumnIndex("hosp_id")));
							hospital.setPhone(cursor.getString(cursor.getColumnIndex("hosp_name")));
							hospital.setGrade(cursor.getString(cursor.getColumnIndex("hosp_region_id")));
							hospital.setWebsite(cursor.getString(cursor.getColumnIndex("hosp_regin_name")));
							hospital.setIntro(cursor.getString(cursor.getColumnIndex("hosp_region_code")));
							hospital.setImageUrl(cursor.getString(cursor.getColumnIndex("hosp_introduce_target_url")));
							hospital.setUpdateDate(new Date(cursor.getLong(cursor.getColumnIndex("hosp_createdTimeStamp"))));
							
							hospital.setFavorite(cursor.getInt(cursor.getColumnIndex("hosp_isTop")) == 1);
							hospital.setVerified(cursor.getInt(cursor.getColumnIndex("hosp_isEssence")) == 1);
							hospital.setRecommended(cursor.getInt(cursor.getColumnIndex("hosp_statues")) == 1);

							hospitals.add(hospital);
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
		}
		return hospitals;
	}
		
	/**
	 * Deletes up to maxToSave rows with the smallest hosp_createdTimeStamp, one delete per
	 * hosp_info_id. With 10 rows and maxToSave 3, the 3 oldest go and 7 remain. With maxToSave 0
	 * the limit "0" yields no rows, and a negative value stops the loop before any delete.
	 */
	public static void trimOldHospitals(int maxToSave, Context context) {
		SQLiteDatabase database = DatabaseHelper.openDatabase(context);
		if (database != null) {
			Cursor cursor = database.query("hospital",
					new String[] { "hosp_info_id", "hosp_createdTimeStamp" }, null, null, null,
					null, "hosp_createdTimeStamp asc", maxToSave + "");
			String orderId;
			if (cursor != null) {
				try {
					int i = 0;
					// The counter repeats the LIMIT bound, so the loop stops after maxToSave keys
					// even if the cursor held more.
					while (cursor.moveToNext() && i < maxToSave) {
						i++;
						orderId = cursor.getString(cursor.getColumnIndex("hosp_info_id"));
						// The delete matches by key, so several rows sharing one hosp_info_id all
						// go in a single delete. In that case more than maxToSave rows can be
						// removed.
						database.delete("hospital", "hosp_info_id = ?", new String[] { orderId });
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
	}
	
	/**
	 * A null list does nothing and sends no broadcast. Otherwise every item is inserted through
	 * one opened database. The broadcast then goes out however many inserts succeeded, even when
	 * the database could not be opened. Each element must be a Hospital, or the cast throws
	 * ClassCastException.
	 */
	public static void saveHospitals(List hospitals, Context context) {
		if (hospitals != null) {
			SQLiteDatabase database = DatabaseHelper.openDatabase(context);
			for (int i = 0; i < hospitals.size(); i++) {
				insertHospital(database, context, (Hospital) hospitals.get(i));
			}
			context.sendBroadcast(new Intent("action_update_medical_resource_hospital"));
		}
	}
	
	/**
	 * Returns true only when a row was inserted. SQLiteDatabase.insert returns -1 on failure, such
	 * as a constraint conflict, which leaves the result false. A null hospital or database also
	 * gives false.
	 */
	public static boolean insertHospital(SQLiteDatabase database, Context context, Hospital hospital) {
		long id;
		boolean isSaved = false;
		if (hospital != null && database != null) {
			ContentValues values = new ContentValues();
			// The address becomes the row key hosp_info_id. A null address, or the literal text
			// "null", skips the row entirely.
			if ((hospital.getAddress() != null) && (!hospital.getAddress().equals("null"))) {
				values.put("hosp_info_id", hospital.getAddress());
				values.put("hosp_id", hospital.getHospitalId());
				// A null phone is stored as an empty string, so hosp_name never receives NULL from
				// here.
				values.put("hosp_name", hospital.getPhone()==null ? "" : hospital.getPhone());
				values.put("hosp_region_id", hospital.getGrade());
				values.put("hosp_regin_name", hospital.getWebsite());
				values.put("hosp_region_code", hospital.getIntro());
				values.put("hosp_introduce_target_url", hospital.getImageUrl());
				values.put("hosp_isTop", hospital.isFavorite() ? 1 : 0);
				values.put("hosp_isEssence", hospital.isVerified() ? 1 : 0);
				values.put("hosp_statues", hospital.isRecommended() ? 1 : 0);
				// A missing update date falls back to the current time in milliseconds, so that
				// row sorts as newest in the readers.
				values.put("hosp_createdTimeStamp", hospital.getUpdateDate() != null ? hospital.getUpdateDate().getTime() : System.currentTimeMillis());

				id = database.insert("hospital", null, values);
				if (id > 0) {
					isSaved = true;
				}
			}
		}
		return isSaved;
	}
}
