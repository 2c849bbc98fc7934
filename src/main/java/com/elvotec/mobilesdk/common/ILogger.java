/*
 * Logging contract with one method per level (verbose, debug, info, warn, error), each taking a
 * tag and message and optionally a Throwable; Log forwards to one instance.
 */
package com.elvotec.mobilesdk.common;

public interface ILogger {
	public void verbose(String tag, String msg);

	public void debug(String tag, String msg);

	public void verbose(String tag, String msg, Throwable tr);

	public void info(String tag, String msg);

	public void warn(String tag, String msg);

	public void debug(String tag, String msg, Throwable tr);

	public void error(String tag, String msg);

	public void info(String tag, String msg, Throwable tr);

	public void warn(String tag, String msg, Throwable tr);

	public void error(String tag, String msg, Throwable tr);
}
