/*
 * Static helpers store and read boolean and long values in the private preferences file named by
 * prefName, which is separate from the "babyontheway" file used by AppPrefs. Writes return the
 * result of commit, which is true when the value was saved.
 */
package com.pelderex.baby_on_the_way.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {
	/**
	 * Public and not final, so changing it sends all later reads and writes to another file.
	 */
	public static String prefName = "baby_pref";

	public static boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	public static boolean putLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	public static long getLongOrDefault(Context context, String key,
			long defaultValue) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
				.getLong(key, defaultValue);
	}

	public static long getLong2(Context context, String key) {
		// -1 stands for a missing key, so a stored -1 cannot be told apart from no value.
		return getLongOrDefault(context, key, -1L);
	}
}
