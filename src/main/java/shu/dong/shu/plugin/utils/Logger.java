/*
 * Static logging bound to the app package name, which init must set before any println; until then
 * each call only logs a reminder under a fixed or caller-supplied tag. Once set, ENABLE gates all
 * output. The one- and two-argument forms write debug lines tagged with the package name and
 * ending with the caller's file and line. The throwable form logs at error level and also appends
 * the message and the full cause chain to a daily text file on external storage.
 */
package shu.dong.shu.plugin.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logger.
 * 
 */

public class Logger {
	
	/**
	 * Shared by both patterns in saveLog. That method is synchronized, so one thread cannot switch
	 * the pattern while another is formatting.
	 */
	private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
	
	private static StackTraceElement getStackTraceElement(int position) {
		
		// Index 0 is this method, 1 is the println that called it, and 2 is println's caller; this
		// is why each println passes 2.
		return new Exception().getStackTrace()[position];
	}
	
	private static String PACKAGE_NAME = null;
	
	private static boolean ENABLE;
	
	/**
	 * Get the whole trace info from the given throwable.
	 * 
	 * @param cause Throwable: the given throwable.
	 * @return String: the whole trace info.
	 */
	private static String getTraceInfo(final Throwable cause) {
		
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		
		cause.printStackTrace(printWriter);
		
		// printStackTrace already prints the Caused by sections, and this loop then writes every
		// nested cause again as a separate full trace.
		Throwable tempCause = cause.getCause();
		
		while (null != tempCause) {
			
			tempCause.printStackTrace(printWriter);
			tempCause = tempCause.getCause();
		}
		
		return stringWriter.toString();
	}
	
	/**
	 * To initialize the logger with application context and enable
	 * 
	 * @param context Context: the application context.
	 * @param enable boolean: indicating whether enable logs.
	 */
	public static void init(final Context context, boolean enable) {
		
		PACKAGE_NAME = context.getPackageName();
		ENABLE = enable;
	}
	
	/**
	 * Print debug information.
	 * 
	 * @param msg String: the message to print.
	 */
	public static void println(String msg) {
		
		if (null != PACKAGE_NAME) {
			
			if (ENABLE) {
				
				StackTraceElement stackTraceElement = getStackTraceElement(2);
				Log.d(PACKAGE_NAME, String.format("%s (%s:%s)", msg, stackTraceElement.getFileName(), stackTraceElement.getLineNumber()));
			}
		}
		else {
			
			Log.d("Logger", "Please initialize the Logger!");
		}
	}
	
	/**
	 * Print debug information.
	 * 
	 * @param tag String: the tag.
	 * @param msg String: the message to print.
	 */
	public static void println(String tag, String msg) {
		
		if (null != PACKAGE_NAME) {
			
			if (ENABLE) {
				
				StackTraceElement stackTraceElement = getStackTraceElement(2);
				Log.d(PACKAGE_NAME, String.format("%s: %s (%s:%s)", tag, msg, stackTraceElement.getFileName(), stackTraceElement.getLineNumber()));
			}
		}
		else {
			
			Log.d(tag, "Please initialize the Logger!");
		}
	}
	
	public static void println(String tag, String msg, Throwable e) {
		
		if (null != PACKAGE_NAME) {
			
			if (ENABLE) {
				
				// Unlike the other println forms, this adds no file and line suffix; the stack
				// trace goes to logcat instead.
				Log.e(PACKAGE_NAME, String.format("%s: %s", tag, msg), e);
				
				saveLog(tag, msg, e);
			}
		}
		else {
			
			Log.d(tag, "Please initialize the Logger!");
		}
	}
	
	private static synchronized void saveLog(String tag, String msg, Throwable e) {
		
		int pid = android.os.Process.myPid();
		
		// The folder is the package name under external storage. If it is missing and mkdirs
		// fails, nothing is written and no error is reported.
		File rootFile = new File(Environment.getExternalStorageDirectory(), PACKAGE_NAME);
		
		if ((rootFile.exists() && rootFile.isDirectory()) || rootFile.mkdirs()) {
			
			simpleDateFormat.applyPattern("yyyy-MM-dd");
			// One file per calendar day, so all entries from the same day append to the same file.
			final String fileName = String.format("Log_%s.txt", simpleDateFormat.format(new Date()));
			
			File logFile = new File(rootFile, fileName);
			
			try {
				
				if ((logFile.exists() && logFile.isFile()) || logFile.createNewFile()) {
					
					simpleDateFormat.applyPattern("MM-dd HH:mm:ss.SSS");
					String timeFlag = simpleDateFormat.format(new Date());
					
					// The true flag opens the file in append mode, keeping earlier entries.
					FileWriter fileWriter = new FileWriter(logFile, true);
					
					try {
						
						fileWriter.write("=======================================================\n");
						fileWriter.write(String.format("%s: E/%s(%s): %s\n", timeFlag, tag, pid, msg));
						
						// Each trace line gets the same prefix, in the form "MM-dd HH:mm:ss.SSS:
						// E/tag(pid): line", so one failure reads as a block of logcat-style
						// lines.
						final String[] traceInfo = getTraceInfo(e).split("\\n");
						
						for (String eachLine : traceInfo) {
							
							fileWriter.write(String.format("%s: E/%s(%s): %s\n", timeFlag, tag, pid, eachLine));
						}
						
						fileWriter.write("=======================================================\n");
					} 
					finally {
						
						// Closes the file even if a write throws; the IOException is then caught
						// below and only printed to standard error.
						fileWriter.close();
					}
				}
			} 
			catch (IOException e1) {
				
				e1.printStackTrace();
			}
		}
	}
}
