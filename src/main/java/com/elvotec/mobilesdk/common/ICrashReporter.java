/*
 * Sink that CrashReporter forwards exceptions and text messages to.
 */
package com.elvotec.mobilesdk.common;

public interface ICrashReporter {
	public void recordException(Throwable throwable);
	
	public void recordMessage(String message);
	
	public void logMessage(String message);

}
