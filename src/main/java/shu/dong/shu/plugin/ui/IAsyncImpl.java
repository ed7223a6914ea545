/*
 * Runs tasks on background threads grouped by tag. Each tag owns a single-thread scheduled
 * executor created on first use, so tasks under one tag run one at a time in submission order
 * while different tags run in parallel. Once shutdownAll has run, every later submission is
 * silently ignored.
 */
package shu.dong.shu.plugin.ui;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 异步执行工具类
 */
public class IAsyncImpl implements IAsync
{
	/** 用于异步执行 */
	private Map executorMap;
	/**
	 * Set only by shutdownAll and never cleared. Shutting down a single tag leaves it false, so
	 * that tag gets a fresh executor on its next use.
	 */
	private boolean isTerminated = false;

	public IAsyncImpl()
	{
		executorMap = new HashMap();
	}

	/**
	 * 根据命令标记得到执行命令的线程
	 */
	private ScheduledExecutorService getExecutor(String command)
	{
		if (!executorMap.containsKey(command))
		{
			executorMap.put(command, Executors.newScheduledThreadPool(1));
		}
		return (ScheduledExecutorService) executorMap.get(command);
	}

	public Context getAppContext()
	{
		return null;
	}

	public void runOnOtherThread(String tag, Runnable runnable)
	{
		if (!isTerminated)
		{
			getExecutor(tag).execute(runnable);
		}
	}

	public void runOnOtherThread(String tag, Runnable runnable, long delay)
	{
		if (!isTerminated)
		{
			getExecutor(tag).schedule(runnable, delay, TimeUnit.MILLISECONDS);
		}
	}

	public void runOnOtherThread(String tag, Runnable runnable, long delay, long interval)
	{
		if (!isTerminated)
		{
			// A run that outlasts the interval delays the next one rather than overlapping it.
			getExecutor(tag).scheduleAtFixedRate(runnable, delay, interval, TimeUnit.MILLISECONDS);
		}
	}

	public void shutdown(String tag)
	{
		ScheduledExecutorService service = (ScheduledExecutorService) executorMap.remove(tag);
		if (service != null)
		{
			// shutdownNow interrupts a running task and drops queued ones, and HttpLoader's loops
			// see that interrupt and abort.
			service.shutdownNow();
		}
	}

	public void shutdownAll()
	{
		isTerminated = true;
		Iterator i = executorMap.entrySet().iterator();
		while (i.hasNext())
		{
			Map.Entry entry = (Map.Entry) i.next();
			ScheduledExecutorService executor = (ScheduledExecutorService) entry.getValue();
			executor.shutdownNow();
		}
		executorMap.clear();
	}
}
