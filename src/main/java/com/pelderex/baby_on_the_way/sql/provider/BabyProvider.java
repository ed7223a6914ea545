/*
 * Exposes event, cost and mood tables through a content provider, with data for different user ids
 * kept in databases named from that id. Every operation reads the user_id query parameter, maps
 * the URI path to a table code with the shared UriMatcher and runs on the database returned by
 * getDatabase; inserts, updates and deletes then notify observers of the URI. Helpers are cached
 * by database name, and query, insert, update and delete are synchronized, so the cache is changed
 * by one of them at a time.
 */
package com.pelderex.baby_on_the_way.sql.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.pelderex.baby_on_the_way.sql.helper.CursorTrackingHelper;
import com.pelderex.baby_on_the_way.sql.helper.TrackingCursorFactory;

import java.util.HashMap;
import java.util.Map;

import shu.dong.shu.plugin.utils.StringUtils;

public class BabyProvider extends ContentProvider {

	private static UriMatcher uriMatcher;
	/**
	 * Raw map from database name to CursorTrackingHelper, created in onCreate.
	 */
	private Map helpers;
	static {
		// Event List
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Codes 1001 to 1005 identify tables; event_list (1003) appears only in query, so insert,
		// update and delete fall through for it and return null or 0.
		uriMatcher.addURI("com.pelderex.baby.provider", "event_info", 1001);
		uriMatcher.addURI("com.pelderex.baby.provider", "event_ext", 1002);
		uriMatcher.addURI("com.pelderex.baby.provider", "event_list", 1003);
		// Cost List
		uriMatcher.addURI("com.pelderex.baby.provider", "cost_list", 1004);
        // Mood List
		uriMatcher.addURI("com.pelderex.baby.provider", "mood_list", 1005);
	}

	/**
	 * Returns a writable handle for the user's database, reusing a cached helper when one exists.
	 * While scanning, it closes every other cached helper with no open cursors; closed helpers
	 * stay in the map and reopen on their next getWritableDatabase. For example, with helpers for
	 * users A and B cached and no cursors open, a request for B closes A and returns B's database.
	 */
	private SQLiteDatabase getDatabase(String userId) {
		// Helpers are keyed by this derived name, not by userId.
		String dbName = StringUtils.encryptByMD5WithoutException(userId);
		CursorTrackingHelper trackingHelper = null;
		for (Object o : helpers.entrySet()) {
			Map.Entry<String, CursorTrackingHelper> e = (Map.Entry<String, CursorTrackingHelper>) o;
			if (e.getKey().equals(dbName)) {
				trackingHelper = e.getValue();
			} else if (!e.getValue().hasOpenCursors()) {
				e.getValue().close();
			}
		}

		if (trackingHelper == null) {
			TrackingCursorFactory factory = new TrackingCursorFactory();
			// Version 3 is passed to SQLiteOpenHelper, which calls onUpgrade when an existing file
			// has a lower stored version.
			CursorTrackingHelper helper = new CursorTrackingHelper(getContext(), dbName, factory, 3);
			helpers.put(dbName, helper);
		}
		// The map is read again rather than using trackingHelper, which stays null on the branch
		// that just created the helper.
		return ((CursorTrackingHelper) helpers.get(dbName)).getWritableDatabase();
	}

	private void notifyUriChanged(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
		// Without user_id no database is opened and 0 rows are reported.
		String userId = uri.getQueryParameter("user_id");
		if (userId != null) {
			switch (uriMatcher.match(uri)) {
				case 1001: {
					result = getDatabase(userId).delete("event_info", selection, selectionArgs);
					notifyUriChanged(uri);
					break;
				}
				case 1002: {
					result = getDatabase(userId).delete("event_ext", selection, selectionArgs);
					notifyUriChanged(uri);
					break;
				}
                case 1004: {
                    result = getDatabase(userId).delete("cost_list", selection, selectionArgs);
                    notifyUriChanged(uri);
                    break;
                }
				case 1005: {
					result = getDatabase(userId).delete("mood_list", selection, selectionArgs);
					notifyUriChanged(uri);
					break;
				}
			}
		}
		return result;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		long id = 0;
		String userId = uri.getQueryParameter("user_id");
		if (userId != null) {
			switch (uriMatcher.match(uri)) {
				case 1001: {
					id = getDatabase(userId).insert("event_info", null, values);
					notifyUriChanged(uri);
					// SQLiteDatabase.insert returns -1 on failure, so the appended id is then -1
					// while observers are still notified.
					result = ContentUris.withAppendedId(uri, id);
					break;
				}
				case 1002: {
					id = getDatabase(userId).insert("event_ext", null, values);
					notifyUriChanged(uri);
					result = ContentUris.withAppendedId(uri, id);
					break;
				}
                case 1004: {
                    id = getDatabase(userId).insert("cost_list", null, values);
                    notifyUriChanged(uri);
                    result = ContentUris.withAppendedId(uri, id);
                    break;
                }
				case 1005: {
					id = getDatabase(userId).insert("mood_list", null, values);
					notifyUriChanged(uri);
					result = ContentUris.withAppendedId(uri, id);
					break;
				}
			}
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		helpers = new HashMap();
		return false;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor result = null;
		String userId = uri.getQueryParameter("user_id");
		if (userId != null) {
			switch (uriMatcher.match(uri)) {
				case 1001: {
					// Cursors are returned open and stay counted until the caller closes them,
					// which keeps getDatabase from closing their helper.
					result = getDatabase(userId).query("event_info", projection, selection, selectionArgs, null, null, sortOrder);
					break;
				}
				case 1002: {
					result = getDatabase(userId).query("event_ext", projection, selection, selectionArgs, null, null, sortOrder);
					break;
				}
				case 1003: {
					result = getDatabase(userId).query("event_list", projection, selection, selectionArgs, null, null, sortOrder);
					break;
				}
                case 1004: {
                    result = getDatabase(userId).query("cost_list", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                }
                case 1005: {
                    result = getDatabase(userId).query("mood_list", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                }
			}
		}
		return result;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
		String userId = uri.getQueryParameter("user_id");
		if (userId != null) {
			switch (uriMatcher.match(uri)) {
				case 1001: {
					result = getDatabase(userId).update("event_info", values, selection, selectionArgs);
					notifyUriChanged(uri);
					break;
				}
				case 1002: {
					result = getDatabase(userId).update("event_ext", values, selection, selectionArgs);
					notifyUriChanged(uri);
					break;
				}
                case 1004: {
                    result = getDatabase(userId).update("cost_list", values, selection, selectionArgs);
                    notifyUriChanged(uri);
                    break;
                }
				case 1005: {
					result = getDatabase(userId).update("mood_list", values, selection, selectionArgs);
					notifyUriChanged(uri);
					break;
				}
			}
		}
		return result;
	}
}
