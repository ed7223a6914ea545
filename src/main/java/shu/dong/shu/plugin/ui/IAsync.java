package shu.dong.shu.plugin.ui;

import android.content.Context;

/**
 * Each tag has its own worker thread. Tasks under one tag run one at a time, and shutting a tag
 * down stops only that thread.
 */
public interface IAsync
{
	public static final String RESULT_CODE = "RESULT_CODE";
	public static final String MSG = "MSG";
	public static final String DATA = "DATA";

	/**
	 * Get current Android activity context
	 * @return the context of the activity
	 */
	public Context getAppContext();

	/**
	 * 在一个新的线程上运行命令
	 */
	public void runOnOtherThread(String tag, Runnable runnable);

	/**
	 * 在新线程上执行命令
	 * @param tag 不同的tag代表不同的线程
	 * @param delay 延迟多少时间执行
	 */
	public void runOnOtherThread(String tag, Runnable runnable, long delay);

	/**
	 * 在新线程上执行命令
	 * @param tag 不同的tag代表不同的线程
	 * @param delay 延迟多少时间执行
	 * @param interval 再经过多少时间循环执行
	 */
	public void runOnOtherThread(String tag, Runnable runnable, long delay, long interval);

	/**
	 * 关闭与此tag关联的线程
	 */
	public void shutdown(String tag);

	/**
	 * 关闭所有与此界面相关的线程
	 */
	public void shutdownAll();
}
