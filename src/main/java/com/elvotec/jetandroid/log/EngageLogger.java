/*
 * Implements the SDK's ILogger by routing each level method to Crashlytics.log. The Throwable
 * overloads append a stack trace first.
 */
package com.elvotec.jetandroid.log;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.elvotec.mobilesdk.common.ILogger;

/**
 * Every level is written through Crashlytics. The level itself is passed on only in the nativeLogging
 * branch.
 */
public class EngageLogger implements ILogger {

    /**
     * Nothing in this class changes this flag after construction, so log always takes its else
     * branch: the level is dropped, and tag and message are joined as "tag : msg".
     */
    private boolean nativeLogging = false;

    private void log(int level, String tag, String msg) {
        if (nativeLogging) {
            // The three-argument Crashlytics.log also writes to the Android log at this level.
            Crashlytics.log(level, tag, msg);
        } else {
            Crashlytics.log(tag + " : " + msg);
        }
    }

    private void log(int level, String tag, String msg, Throwable th) {
        // Puts the stack trace on a new line under the message, so "failed" plus a trace becomes
        // "failed\n<trace lines>". Log.getStackTraceString returns an empty string for a null
        // Throwable.
        String msgToLog = msg + '\n' + Log.getStackTraceString(th);
        log(level, tag, msgToLog);
    }

    @Override
    public final void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    @Override
    public final void verbose(String tag, String msg, Throwable th) {
        log(Log.VERBOSE, tag, msg, th);
    }

    @Override
    public final void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    @Override
    public final void debug(String tag, String msg, Throwable th) {
        log(Log.DEBUG, tag, msg, th);
    }

    @Override
    public final void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    @Override
    public final void info(String tag, String msg, Throwable th) {
        log(Log.INFO, tag, msg, th);
    }

    @Override
    public final void warn(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    @Override
    public final void warn(String tag, String msg, Throwable th) {
        log(Log.WARN, tag, msg, th);
    }

    @Override
    public final void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    @Override
    public final void error(String tag, String msg, Throwable th) {
        log(Log.ERROR, tag, msg, th);
    }

}
