/*
 * Static helpers used across the app: lenient JSONObject readers that return null, 0 or false
 * instead of throwing JSONException, number and time formatting, paths under a "baby" folder on
 * external storage, package-manager lookups, and toast display. Every toast helper ends in the
 * three-argument showToast. That overload reuses one static Toast, so a new message replaces the
 * one on screen instead of queuing behind it.
 */
package com.pelderex.baby_on_the_way.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
	/**
	 * Shared by every showToast call: it is built once with the first caller's context and only
	 * updated after that.
	 */
	private static Toast toast = null;
	/**
	 * Returns the value under name as a string, or null when the key is absent or the lookup
	 * otherwise throws JSONException.
	 */
	public static String getStringOrNull(JSONObject jsonObject, String name) {
		String result = null;
		try {
			result = jsonObject.getString(name);
			return result;
		} catch (JSONException e) {
			return null;
		}
	}
	/**
	 * 将秒转换为毫秒
	 * */
	public static long parseToMillis(String seconds) {
		long millis = 0;
		try {
			// The multiply happens before the cast, so fractions of a second are kept and only the
			// remaining fraction of a millisecond is truncated: "1.5" gives 1500, "0.0015" gives
			// 1.
			millis = (long) (Double.parseDouble(seconds) * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns 0 when parsing failed, and also for null input, since Double.parseDouble throws
		// for null and the catch covers any Exception.
		return millis;
	}
	
	
	/**
     * 获取宝宝目录地址
	 */
	public static String getBabyDirectory() {
		// Creates the folder the first time it is asked for, so callers can write into the
		// returned path at once.
		String babyDir = Environment.getExternalStorageDirectory() + File.separator + "baby";
		File file = new File(babyDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return babyDir;
	}
	
	
	/**
	 * 格式化保留小数点后的两位数字
	 * */
	public static String formatTwoDecimals(double data) {
		// Double.toString gives the shortest decimal text, for example "2.5" rather than the full
		// binary expansion, and all rounding below works on that text.
		BigDecimal bigDecimal = new BigDecimal(Double.toString(data));
		bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
		String result = bigDecimal.toPlainString();
		// Text with no decimal point, which toPlainString yields for large values, simply gets
		// ".00" appended.
		if (!result.contains(".")) {
			result = result + ".00";
		} else {
			// pointLength counts the point plus the digits after it. "3.1" gives 3 - 1 = 2, so one
			// zero is padded. "3.14" gives 3 and is left as it is.
			int pointLength = result.length()
					- result.substring(0, result.length()).indexOf(".");
			/** 如果小数点后只有一位，则在后面补一位 */
			if (pointLength == 2) {
				result = result + "0";
			} else if (pointLength > 3) {
				// temp holds the digits from the third decimal onward, and only its first digit
				// decides the rounding. For "3.14159" temp is "159" and temp1 is "1", so the
				// result is cut to "3.14".
				String temp = result.substring(result.indexOf(".") + 3);
				String temp1;
				if (temp.length() > 1) {
					temp1 = temp.substring(0, 1);
				} else {
					temp1 = temp;
				}
				Short temp2 = Short.parseShort(temp1);
				// 第三位小数大于等于5则加0.01，否则直接截断
				if (temp2 >= 5) {
					double incress = 0.01;
					// Rounding up re-enters this method with the truncated value plus 0.01, so the
					// sum goes through the same padding and truncation steps.
					result = formatTwoDecimals(Double.parseDouble(result
							.substring(0, result.indexOf(".") + 3)) + incress);
				} else if (temp2 < 5) {
					result = result.substring(0, result.indexOf(".") + 3);
				}
			}
		}
		return result;
	}
	/**
	 * 获取apk存放路径
	 */
	public static String getApkPath(int app_id) {
		// For app_id 7 this is the baby folder path followed by "/babyOnTheWay_7.apk". Calling
		// getBabyDirectory also creates that folder if it is missing.
		String apkPath = getBabyDirectory() + "/babyOnTheWay_"+app_id+".apk";
		return apkPath;
	}
	public static void showNetErrorToast(Context context) {
		// Fills the bbs_task_failed format string with the say_net_not_contact text and shows it
		// with duration 0, the short toast length.
		showToast(context,context.getString(R.string.bbs_task_failed,
				context.getString(R.string.say_net_not_contact)),0);
	}
	
	
	public static void showToast(Context context, int strResId) {
		showToast(context, context.getString(strResId), 0);
	}
	
	public static void showToast(Context context, String text) {
		showToast(context, text, 0);
	}
	
	public static void showToast(Context context, String text, int duration) {
		// Only the first call's context is used to build the Toast. Later calls change the text
		// and duration on that same instance before showing it again.
		if (toast == null) {
			toast = Toast.makeText(context, text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		toast.show();
	}
	
	
	/**
	 * 返回当前程序版本号
	 */
	public static int getVersionCode() {
		// Stays -1 when the package lookup throws.
		int versionCode = -1;
		try {
			PackageManager manager = AppContext.getInstance().getPackageManager();
			PackageInfo info = manager.getPackageInfo(AppContext.getInstance().getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			
		}
		return versionCode;
	}
	
	/**
	 * 返回当前程序版本名
	 */
	public static String getVersionName() {
		String versionName = "";
		try {
			PackageManager manager = AppContext.getInstance().getPackageManager();
			PackageInfo info = manager.getPackageInfo(AppContext.getInstance().getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			
		}
		return versionName;
	}

	
	/**
	 * 根据key从jsonobject中获取其value
	 */
	public static long getLongOrDefault(JSONObject jsonObject, String key) {
		// 0 is also the result for a missing or non-numeric key, so callers cannot tell it apart
		// from a stored 0. The int and boolean readers below follow the same pattern with 0 and
		// false.
		long defaultObj = 0;
		try {
			defaultObj = jsonObject.getLong(key);
			return defaultObj;
		} catch (JSONException e) {
			return defaultObj;
		}
	}
	/**
	 * Returns null when the key is absent or its value is not an array.
	 */
	public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
		JSONArray defaultObj = null;
		try {
			defaultObj = jsonObject.getJSONArray(key);
			return defaultObj;
		} catch (JSONException e) {
			defaultObj = null;
			return defaultObj;
		}
	}
	/**
	 * 根据key从jsonobject中获取其value
	 */
	public static int getIntOrDefault(JSONObject jsonObject, String key) {
		int defaultObj = 0;
		try {
			defaultObj = jsonObject.getInt(key);
			return defaultObj;
		} catch (JSONException e) {
			return defaultObj;
		}
	}
	/**
	 * 根据key从jsonobject中获取其value
	 */
	public static boolean getBooleanOrDefault(JSONObject jsonObject, String key) {
		boolean defaultObj = false;
		try {
			defaultObj = jsonObject.getBoolean(key);
			return defaultObj;
		} catch (JSONException e) {
			return defaultObj;
		}
	}
	public static boolean isQqInstalled(Context context) {
		PackageManager pm = context.getPackageManager();
		// Scans every installed package and returns true at the first of three fixed package
		// names, or false if none of them match.
		List<PackageInfo> pinfos = pm.getInstalledPackages(0);
		int size = pinfos.size();
		if (pinfos != null) {
			for (int i = 0; i < size; i++) {
				String pkName = pinfos.get(i).packageName;
				if (pkName.equals("com.tencent.mobileqq")
						|| pkName.equals("com.tencent.mobileqqi")
						|| pkName.equals("com.tencent.qqlite"))
					return true;
			}
		}
		return false;
	}
}
