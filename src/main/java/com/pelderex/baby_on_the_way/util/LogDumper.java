/*
 * A background thread runs the owner's logcatCommand and appends each output line that contains
 * the owner's pid to the owner's logFile, prefixed with the time of day. It reads until the
 * process output ends, then destroys the process and closes the reader.
 */
package com.pelderex.baby_on_the_way.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 输出log到文件中
 */
class LogDumper extends Thread {

	final CrashLogger owner;
	private BufferedReader reader = null;
	private boolean running = true;
	private Process process;

	public LogDumper(CrashLogger owner, String logDir) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			// 获取有关系统等log
			process = Runtime.getRuntime().exec(owner.logcatCommand);
			reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()), 1024);
			String line = null;
			CrashLogger.log(CrashLogger.tag, "LogDumper thread start");
			while (running && null != (line = reader.readLine())) {
				if (!running) {
					break;
				}
				if (line.length() == 0) {
					continue;
				}
				// This is a plain substring test, so with pid 123 a line that holds 1234 also
				// matches.
				if (line.contains(String.valueOf(owner.pid))) {
					String timestamp = CrashLogger.formatTime();
					// The file is opened and closed for every matching line, so each line is on
					// disk before the next read.
					BufferedWriter bw = new BufferedWriter(new FileWriter(owner.logFile, true));
					try {
						bw.append(timestamp + " : " + line);
						bw.newLine();
					} finally {
						bw.close();
					}
				}
			}
			CrashLogger.log(CrashLogger.tag, "LogDumper thread finish log");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs both on normal end and after an IOException, so the child process is destroyed
			// and the reader closed either way.
			if (null != process) {
				process.destroy();
				process = null;
			}
			if (null != reader) {
				try {
					reader.close();
					reader = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
