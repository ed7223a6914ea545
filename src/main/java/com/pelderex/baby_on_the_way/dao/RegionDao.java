/*
 * Looks up regions in a prebuilt SQLite file that ships as a raw resource. The constructor first
 * copies that resource to region.db in the app's files directory, then opens it read-write. Each
 * lookup closes the current handle and reopens the file read-only before querying, so the database
 * field always holds the most recent connection. close shuts whichever connection is current at
 * that moment.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.RegionDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import shu.dong.shu.plugin.utils.Logger;

public class RegionDao {
	private File dbFile;
	private SQLiteDatabase database;

	public RegionDao(Context context) {
		super();

		// The copy has to happen first, because openDatabase is called without a create flag and
		// needs the file to exist already.
		this.copyDatabase(context);
		this.database = SQLiteDatabase.openDatabase(this.dbFile.getPath(),
		        null, SQLiteDatabase.OPEN_READWRITE);
	}

	// Copies the bundled region database into the app's files directory on first use.
	private void copyDatabase(Context context) {
		this.dbFile = new File(context.getFilesDir(), "region.db");
		// An existing region.db is reused as it is, so the resource is copied only when the file
		// is absent.
		if (this.dbFile.exists() && this.dbFile.isFile()) {
			return;
		}

		try {
			InputStream in = context.getResources().openRawResource(
			        R.raw.region);
			FileOutputStream out;
			try {
				// If the output file cannot be created, the input stream is closed before the
				// exception is rethrown to the outer handler.
				out = new FileOutputStream(this.dbFile);
			} catch (IOException e) {
				in.close();
				throw e;
			}
			try {
				// Copies the resource in 1024-byte chunks until read returns -1.
				byte[] buff = new byte[1024];
				int readed = 0;
				while ((readed = in.read(buff)) != -1) {
					out.write(buff, 0, readed);
				}
			} finally {
				in.close();
				out.close();
			}
		} catch (IOException e) {
			// The error is logged and any partial copy removed; the constructor still goes on to open the file.
			Logger.println("Region Manager", "Import Database Error!", e);
			this.dbFile.delete();
		}
	}

	/**
	 * With a null value every row is returned. Otherwise names are matched as substrings through
	 * LIKE, where "%" and "_" in the value act as wildcards; for example, "an" matches any name
	 * containing "an". The columns are read by position, following the order of the projection.
	 */
	public List searchRegions(String value) {
		List regions = new ArrayList();
		Cursor cursor = null;

		if (this.database != null && this.database.isOpen()) {
			this.database.close();
		}
		this.database = SQLiteDatabase.openDatabase(this.dbFile.getPath(),
		        null, SQLiteDatabase.OPEN_READONLY);
		if (value == null) {
			cursor = this.database.query("region_list", new String[] {
			        "region_name", "region_code", "sort_index" }, null, null,
			        null, null, null);
		} else {
			cursor = this.database.query("region_list", new String[] {
			        "region_name", "region_code", "sort_index" },
			        "region_name like ?", new String[] { "%" + value + "%" },
			        null, null, null);
		}

		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					RegionDto dto = new RegionDto();
					dto.setName(cursor.getString(0));
					dto.setCode(cursor.getString(1));
					dto.setIndex(cursor.getString(2));

					regions.add(dto);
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

		return regions;
	}

	public void close() {
		this.database.close();
	}

	/**
	 * Uses the same substring match as searchRegions but keeps only one row. The result is null
	 * when nothing matches.
	 */
	public RegionDto findRegionByName(String regionName) {
		RegionDto region = null;

		if (database != null && database.isOpen()) {
			database.close();
		}
		database = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
		        SQLiteDatabase.OPEN_READONLY);

		Cursor cursor = database.query("region_list", new String[] {
		        "region_name", "region_code", "sort_index" },
		        "region_name like ?", new String[] { "%" + regionName + "%" },
		        null, null, null);

		if (cursor != null) {
			try {
				// The last matching row wins.
				while (cursor.moveToNext()) {
					region = new RegionDto();
					region.setName(cursor.getString(0));
					region.setCode(cursor.getString(1));
					region.setIndex(cursor.getString(2));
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

		return region;
	}

}
