// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), which is not served
// here: the calls the app makes, logging nothing.
package com.flurry.android;

import java.util.Map;

public final class FlurryAgent {

    public static void logEvent(String eventId) {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
    }
}
