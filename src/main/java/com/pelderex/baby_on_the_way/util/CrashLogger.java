/*
 * Installs itself as the process-wide uncaught-exception handler. On a crash it writes a text
 * report to a per-day file under BabyOnTheWay/log on external storage and, unless the throwable is
 * null, kills the process. getInstance creates the single instance, whose constructor runs init:
 * init saves the previous default handler, records the pid, computes today's log file and deletes
 * older logs. uncaughtException calls handleException, which fills deviceInfo from the package and
 * Build fields and then appends a timestamp, the device info and the stack traces to logFile.
 * startLogDumper can also start a LogDumper thread that appends logcat lines to the same logFile.
 */
package com.pelderex.baby_on_the_way.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.pelderex.baby_on_the_way.BuildFlags;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
 */
public class CrashLogger implements UncaughtExceptionHandler {
	/**
	 * TAG
	 */
	final static String tag = CrashLogger.class.getSimpleName();
	/**
	 * 一般来说，系统有一个类似的默认UncaughtException处理机制，调用defaultHandler 。
	 */
	private UncaughtExceptionHandler defaultHandler;
	private static CrashLogger instance;
	private Context context;
	/**
	 * Filled by collectDeviceInfo2 with string keys and values and written out by saveCrashInfo;
	 * as a HashMap it gives no fixed order to the lines in the report.
	 */
	private Map deviceInfo = new HashMap();
	/**
	 * Day-only pattern that deleteOldLogs uses to read the date out of log file names.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private static final boolean debug = BuildFlags.debugEnabled;
	/**
	 * Folder under the external storage root; init builds logDir as that root plus
	 * BabyOnTheWay/log.
	 */
	private String appFolder = "BabyOnTheWay";
	private String logDir;
	private String logFileName;
	/**
	 * Today's log file, set by init; both saveCrashInfo and LogDumper append to it.
	 */
	File logFile;

	private CrashLogger(Context appContext) {
		init(appContext);
	}

	/**
	 * 获取实例
	 * 
	 * @param appContext
	 * @return
	 */
	public synchronized static CrashLogger getInstance(Context appContext) {
		// synchronized makes the null check and the creation one step, so concurrent first calls
		// still build one instance; the Context passed on later calls is ignored.
		if (instance == null) {
			instance = new CrashLogger(appContext);
		}
		return instance;
	}

	/**
	 * 格式化(年-月-日 )日期 转换指定类型的时间
	 * 
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(Date date) {
		// Builds a new formatter on each call instead of sharing dateFormat; the result becomes
		// part of logFileName in init.
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		return sdf2.format(date);
	}

	/**
	 * 按指定格式将字符串转换为Date对象
	 * 
	 * @param string
	 * @return
	 */
	public static Date parseDate(String string, SimpleDateFormat dateFormat) {
		// Returns null after printing the trace when parsing fails, and deleteOldLogs then skips
		// that file. DateFormat.parse(String) ignores text after the matched pattern, so a
		// trailing ".txt" does not make it fail.
		Date date = null;
		try {
			date = dateFormat.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 删除N天前的日志
	 * 
	 * @param days
	 */
	private void deleteOldLogs(int days) {
		long now = System.currentTimeMillis();
		// N天前的时间点
		long nDaysPassed = now - 24 * 60 * 60 * 1000 * days;
		Date nDaysPrevious = new Date(nDaysPassed);

		File file = new File(logDir);
		File[] files = file.listFiles();
		if (null != files) {
			for (File myfile : files) {
				String name = myfile.getName();
				// Every entry in the folder loses its first four characters, matching the "log_"
				// prefix set in init; names that then fail to parse are left alone.
				name = name.substring(4); // 去掉前面的"log_"
				Date logDate = parseDate(name, dateFormat);
				if (null != logDate
						&& logDate.getTime() <= nDaysPrevious.getTime()) {
					myfile.delete();
				}
			}
		}
	}

	/**
	 * log
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void log(String TAG, String msg) {
		// debug comes from BuildFlags.debugEnabled, so these verbose messages appear only in
		// builds where that flag is true.
		if (debug) {
			Log.v(TAG, msg);
		}
	}

	/**
	 * 格式化(时：分 ：秒) 转换指定类型的时间
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatTime() {
		// Time of day only: saveCrashInfo and LogDumper prefix entries with it, and the date is
		// known only from the file name.
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
		return sdf2.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 * @return 返回文件名称
	 */
	private String saveCrashInfo(Throwable ex) {
		log(tag, "call saveCrashInfo2File()");
		String timestamp = formatTime();
		StringBuffer sb = new StringBuffer();
		sb.append(timestamp + "--------------------------------------------------------\r\n");

		for (Object o : deviceInfo.entrySet()) {
			sb.append((String) ((Map.Entry) o).getKey() + "="
					+ (String) ((Map.Entry) o).getValue() + "\r\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// printStackTrace writes the throwable's trace, and the loop below then prints each cause
		// in the chain in turn into the same writer.
		ex.printStackTrace(printWriter);

		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		sb.append(writer.toString());

		String fileName = null;
		// The report is written only when external storage is mounted; otherwise nothing is saved
		// and null is returned.
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			// A failure of createNewFile is only logged; the FileWriter below can still create the
			// file itself.
			if (!logFile.exists()) {
				try {
					logFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Log.v("CommonUtil", e + "");
				}
			}
			BufferedWriter bw;
			try {
				// The true argument opens the file in append mode, so several crashes on the same
				// day collect in one file.
				bw = new BufferedWriter(new FileWriter(logFile, true));
				bw.append(sb.toString());
				bw.newLine();
				bw.close();
			} catch (IOException e) {
				e.printStackTrace();
				Log.v("CommonUtil", e + "");
			}
			log(tag, "call saveCrashInfo2File() finish");

			// logFileName is returned whenever storage was mounted, even if the write above threw
			// and was caught.
			fileName = logFileName;
		}
		return fileName;
	}

	private LogDumper dumper = null;
	int pid;
	/**
	 * LogDumper passes this string to Runtime.exec and also filters the output lines itself by
	 * pid.
	 */
	String logcatCommand = "logcat *:v | grep \"(" + pid + ")\"";

	public void startLogDumper() {
		// Created on the first call; the dumper reads this logger's logcatCommand, pid and
		// logFile.
		if (null == dumper) {
			dumper = new LogDumper(this, logDir);
		}
		dumper.start();
	}

	/**
	 * 自定义错误处理,收集设备信息并保存错误信息.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	public boolean handleException(final Throwable ex) {
		// A null throwable is the only case reported as not handled; uncaughtException depends on
		// this.
		if (ex == null) {
			return false;
		}
		// This thread keeps running its message loop until the process is killed in
		// uncaughtException.
		new LooperThread(this).start();
		// Device info must be collected first, because saveCrashInfo writes whatever deviceInfo
		// holds at that moment.
		collectDeviceInfo2(context);
		saveCrashInfo(ex);
		ex.printStackTrace();
		return true;
	}

	/**
	 * 初始化..
	 * 
	 * @param context
	 */
	public void init(Context context) {
		log(tag, "log----->init");
		this.context = context;
		// The previous default handler is read before this object replaces it, so
		// uncaughtException can still pass work to it.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this); // 设置该CrashLogger为程序的默认处理器

		// pid is used later by killProcess and by LogDumper's line filter.
		pid = android.os.Process.myPid();
		logFileName = "log_" + formatDate(new Date()) + ".txt";
		String path = Environment.getExternalStorageDirectory() + File.separator
				+ appFolder;
		logDir = path + File.separator + "log";
		File dir = new File(logDir);
		if (!dir.exists()) {
			// mkdirs creates BabyOnTheWay and log together when they are missing; its result is
			// not checked.
			dir.mkdirs();
		}
		// The name holds the date when init ran, so a process that runs past midnight keeps
		// writing to the earlier day's file.
		logFile = new File(logDir + File.separator + logFileName);

		deleteOldLogs(2);
	}

	public void collectDeviceInfo2(Context ctx) {
		log(tag, "call collectDeviceInfo()");

		try {
			PackageManager pm = ctx.getPackageManager();
			// NameNotFoundException leaves the three version keys unset, and collection goes on
			// with the Build fields.
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text "null", so this branch never puts a
				// null value in the map.
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
				deviceInfo.put("androidVersion", Build.VERSION.RELEASE);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Scans all declared Build fields but copies only BRAND, DEVICE, MODEL, FINGERPRINT and
		// SERIAL; these are static, so the argument to field.get is ignored.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			String fieldName = field.getName();
			try {
				// private 改成可访问
				if (fieldName.equals("BRAND") || fieldName.equals("DEVICE")
						|| fieldName.equals("MODEL")
						|| fieldName.equals("FINGERPRINT")
						|| fieldName.equals("SERIAL")) {
					field.setAccessible(true);
					deviceInfo.put(fieldName, field.get("").toString());
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so the saved default handler
		// runs only then. Every other case takes the branch that waits three seconds, kills this
		// process by pid and exits with status 1. That includes a null throwable when no handler
		// was saved.
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// 给一定的时间等待自定义的操作完成
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			android.os.Process.killProcess(pid);
			System.exit(1);
		}
	}
}
