package shu.dong.shu.plugin.utils;

import android.util.Log;

/**
 * The tool to log as necessary.
 * <Interface>
 */

public class LogUtils {
	
	/**
	 * Tool to print logs to help debug
	 * 
	 * @param msg String to log
	 */
	public static void debug(String msg) {
		
		try {
			
			final StackTraceElement stackTraceElement = new Exception().getStackTrace()[1];

			final Debug debug = Class.forName(stackTraceElement.getClassName()).getAnnotation(Debug.class);
			
			if (null == debug || debug.value()) {
				
				Log.d(LogUtils.class.getSimpleName(), String.format("[%s](%s:%s)\n>>\n>>%s\n>>", stackTraceElement.getMethodName(), stackTraceElement.getFileName(), stackTraceElement.getLineNumber(), msg));
			}
			
		} catch (Exception e) {
			
			Log.d(LogUtils.class.getSimpleName(), "debug", e);
		}
	}
}
