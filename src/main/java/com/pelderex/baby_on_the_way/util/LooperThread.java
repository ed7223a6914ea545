/*
 * A thread that prepares a Looper and runs its message loop; CrashLogger.handleException starts
 * one.
 */
package com.pelderex.baby_on_the_way.util;

import android.os.Looper;

class LooperThread extends Thread {

	final CrashLogger owner;
	LooperThread(CrashLogger owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		// 在该线程上准备并运行消息循环
		Looper.prepare();
		Looper.loop();
	}
}
