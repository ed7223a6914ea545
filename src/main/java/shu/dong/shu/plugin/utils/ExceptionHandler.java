/*
 * Replaces the default uncaught-exception handler with one that logs the thread name and throwable
 * through Logger, then forwards to the previously installed handler.
 */
package shu.dong.shu.plugin.utils;

/**
 * UncaughtExceptionHandler.
 * 
 */

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	private static Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
	
	private ExceptionHandler() {
		
	}
	
	public static void init() {
		
		// Read before the replacement below; read afterwards, the forwarding call would reach this
		// handler itself.
		uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		
		Logger.println("UncaughtException", String.format("Thread name: %s", thread.getName()), e);
		
		uncaughtExceptionHandler.uncaughtException(thread, e);
	}

}
