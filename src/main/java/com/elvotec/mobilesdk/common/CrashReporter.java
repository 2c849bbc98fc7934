/*
 * Static front for crash reporting: each call forwards to the installed ICrashReporter and does
 * nothing while none is set, so callers need no null check.
 */
package com.elvotec.mobilesdk.common;

public class CrashReporter {
	/**
	 * Null until setReporter runs; passing null later turns reporting off again.
	 */
	private static ICrashReporter reporter = null;

	public static void setReporter(ICrashReporter reporter) {
		CrashReporter.reporter = reporter;
	}

	public static void reportException(Throwable throwable) {
		if (reporter != null) {
			reporter.recordException(throwable);
		}
	}

	public static void logMessage(String message) {
		if (reporter != null) {
			reporter.logMessage(message);
		}
	}

	public static void recordMessage(String message) {
		if (reporter != null) {
			reporter.recordMessage(message);
		}
	}
}
