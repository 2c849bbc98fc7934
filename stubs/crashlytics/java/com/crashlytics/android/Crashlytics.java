// Stand-in for Crashlytics (crash reporting, com.crashlytics.android.Crashlytics), which is not
// served here: the calls the app makes, recording and sending nothing.
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

    public static void start(Context context) {
    }

    public static void setString(String key, String value) {
    }

    public static void logException(Throwable throwable) {
    }

    public static void log(int priority, String tag, String msg) {
    }

    public static void log(String msg) {
    }
}
