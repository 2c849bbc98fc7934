/*
 * Sends each app analytics event to Google Analytics through the Tracker given at construction,
 * and to Flurry under a name built from the event's category and action. Each logEvent overload
 * puts the two sends in separate try blocks, so if one fails the error is logged and the other
 * still runs. logScreen reports to Flurry only.
 */
package com.elvotec.jetandroid.log;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elvotec.mobilesdk.common.Log;

import java.util.HashMap;
import java.util.Map;

public class EngageAnalytics {
    
    private static final String TAG = EngageAnalytics.class.getName();
    
    private Tracker tracker;
    
    public EngageAnalytics(Tracker tracker) {
        this.tracker = tracker;
    }

    public final void logEvent(EngageAnalyticsEvents.EVENT event) {
        try {
            tracker.send(new HitBuilders.EventBuilder().setCategory(event.getCategory()).setAction(event.getAction()).build());
        } catch (Exception ex) {
            Log.error(TAG, ex.getMessage(), ex);
        }
        try {
            FlurryAgent.logEvent(eventName(event));
        } catch (Exception ex) {
            Log.error(TAG, ex.getMessage(), ex);
        }
    }
    
    public final void logEvent(EngageAnalyticsEvents.EVENT event, Object label) {
        try {
            // &el is the Google Analytics event-label parameter. A null label makes toString throw
            // here and again in the Flurry block, so neither service records the event.
            tracker.send(new HitBuilders.EventBuilder().setCategory(event.getCategory()).setAction(event.getAction()).set("&el", label.toString()).build());
        } catch (Exception ex) {
            Log.error(TAG, ex.getMessage(), ex);
        }
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("label", label.toString());
            FlurryAgent.logEvent(eventName(event), params);
        } catch (Exception ex) {
            Log.error(TAG, ex.getMessage(), ex);
        }
    }
    
    public final void logEvent(EngageAnalyticsEvents.EVENT event, long value) {
        try {
            // &ev is the Google Analytics event-value parameter. Flurry gets the same decimal text
            // under the key value, so 30 becomes "30" in both.
            tracker.send(new HitBuilders.EventBuilder().setCategory(event.getCategory()).setAction(event.getAction()).set("&ev", Long.toString(value)).build());
        } catch (Exception ex) {
            Log.error(TAG, ex.getMessage(), ex);
        }
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("value", String.valueOf(value));
            FlurryAgent.logEvent(eventName(event), params);
        } catch (Exception ex) {
            Log.error(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Joins category and action with space, dash, space, so HUD.CONNECTION_ATTEMPT yields "HUD -
     * connection attempt".
     */
    private static String eventName(EngageAnalyticsEvents.EVENT event) {
        String category = event.getCategory();
        String action = event.getAction();
        return category + " - " + action;
    }
    
    /**
     * Not wrapped in try, so a Flurry exception reaches the caller. A screenName of "Map" logs
     * "Screen - Map".
     */
    public static void logScreen(String screenName) {
        String eventName = "Screen - " + screenName;
        FlurryAgent.logEvent(eventName);
    }
}
