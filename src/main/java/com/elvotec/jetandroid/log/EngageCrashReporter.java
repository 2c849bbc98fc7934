/*
 * Reports to Crashlytics on behalf of the SDK's CrashReporter. init starts Crashlytics and
 * registers the single shared instance. After that, messages are stored as Crashlytics string keys
 * and exceptions are logged as non-fatal.
 */
package com.elvotec.jetandroid.log;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.elvotec.mobilesdk.common.CrashReporter;
import com.elvotec.mobilesdk.common.ICrashReporter;
import com.elvotec.mobilesdk.hudsync.HUDInfo;

public class EngageCrashReporter implements ICrashReporter {

    private static EngageCrashReporter instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static EngageCrashReporter getInstance() {
        if (instance == null) {
            instance = new EngageCrashReporter();
        }
        return instance;
    }

    private EngageCrashReporter() {
    }

    public static void init(Context context) {
        Crashlytics.start(context);
        CrashReporter.setReporter(EngageCrashReporter.getInstance());
    }

    /**
     * setString keeps one value per key, so each call replaces the previous api_url value.
     * logMessage does the same with user_id.
     */
    @Override
    public final void recordMessage(String msg) {
        Crashlytics.setString("api_url", msg);
    }

    @Override
    public final void logMessage(String msg) {
        Crashlytics.setString("user_id", msg);
    }

    @Override
    public final void recordException(Throwable tr) {
        Crashlytics.logException(tr);
    }

    public static void logHudInfo(HUDInfo info) {
        if (info != null)
            Crashlytics.setString("hud_info", info.toString());
    }

}
