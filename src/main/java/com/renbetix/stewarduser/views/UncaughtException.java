package com.renbetix.stewarduser.views;

import android.util.Log;

/**
 * App-wide crash handler: created once, it becomes the default handler, logs the crash and hands
 * it on to the handler that was in place before.
 */
public class UncaughtException implements Thread.UncaughtExceptionHandler {
	private static UncaughtException instance;
	private final Thread.UncaughtExceptionHandler previous;

	private UncaughtException() {
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static synchronized UncaughtException getInstance() {
		if (instance == null) {
			instance = new UncaughtException();
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("UncaughtException", "crash in " + thread.getName(), ex);
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
