package com.elvotec.mobilesdk.common;

public class DefaultLogger implements ILogger {

	@Override
	public final void verbose(String tag, String msg) {
		// Nothing to do
	}

	@Override
	public final void debug(String tag, String msg) {
		// Nothing to do
	}

	@Override
	public final void verbose(String tag, String msg, Throwable tr) {
		// Nothing to do
	}

	@Override
	public final void info(String tag, String msg) {
		// Nothing to do
	}

	@Override
	public final void warn(String tag, String msg) {
		// Nothing to do
	}

	@Override
	public final void debug(String tag, String msg, Throwable tr) {
		// Nothing to do
	}

	@Override
	public final void error(String tag, String msg) {
		// Nothing to do
	}

	@Override
	public final void info(String tag, String msg, Throwable tr) {
		// Nothing to do
	}

	@Override
	public final void warn(String tag, String msg, Throwable tr) {
		// Nothing to do
	}

	@Override
	public final void error(String tag, String msg, Throwable tr) {
		// Nothing to do
	}

}
