package com.weltalor.common.util;

public final class Clock {

	/** The wall-clock time in milliseconds, for log lines and time stamps. */
	public static long getTime() {
		return System.currentTimeMillis();
	}
}
