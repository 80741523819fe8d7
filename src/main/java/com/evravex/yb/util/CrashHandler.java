/*
 * Implements Thread.UncaughtExceptionHandler; its callback ignores both the thread and the
 * throwable.
 */
package com.evravex.yb.util;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public void uncaughtException(Thread thread, Throwable ex) {
	}
}
