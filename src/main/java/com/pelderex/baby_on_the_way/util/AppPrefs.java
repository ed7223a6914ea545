/*
 * Static helpers read and write single values in the private preferences file "babyontheway". Each
 * call opens that file through the given Context. Writes go through commit and its result is
 * dropped. Reads return "", 0 or false when the key is absent, so a missing key cannot be told
 * apart from a stored empty or zero value. PrefHelper uses a different file, so keys saved here
 * are not visible there.
 */
package com.pelderex.baby_on_the_way.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

	public static String getString(Context ctx, String key) {
		SharedPreferences sharedPref = ctx.getSharedPreferences("babyontheway",
				Context.MODE_PRIVATE);
		if (sharedPref == null) {
			return "";
		}
		return sharedPref.getString(key, "");
	}

	public static void putInt(Context ctx, String key, int val) {
		SharedPreferences sharedPref = ctx.getSharedPreferences("babyontheway",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(key, val);
		// commit saves synchronously before returning, so a read right after sees the new value.
		editor.commit();
	}

	public static void putString(Context ctx, String key, String val) {
		SharedPreferences sharedPref = ctx.getSharedPreferences("babyontheway",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(key, val);
		editor.commit();
	}

	public static void putBoolean(Context ctx, String key, boolean val) {
		SharedPreferences sharedPref = ctx.getSharedPreferences("babyontheway",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(key, val);
		editor.commit();
	}

	public static int getInt(Context ctx, String key) {
		SharedPreferences sharedPref = ctx.getSharedPreferences("babyontheway",
				Context.MODE_PRIVATE);
		if (sharedPref != null) {
			return sharedPref.getInt(key, 0);
		}
		return 0;
	}

	public static boolean getBoolean(Context ctx, String key) {
		SharedPreferences sharedPref = ctx.getSharedPreferences("babyontheway",
				Context.MODE_PRIVATE);
		if (sharedPref != null) {
			return sharedPref.getBoolean(key, false);
		}
		return false;
	}

}
