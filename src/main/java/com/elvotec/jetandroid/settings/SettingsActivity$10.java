/*
 * Handles a change to one notification checkbox. It logs the new value and records an enabled or
 * disabled analytics event tagged with the checkbox key. It then sends a PUT of that single
 * setting, whose response goes to the NotificationSettingsManager's callback. The key comes from
 * the preference captured in the constructor, not from the method parameter. Returning true lets
 * the checkbox keep its new state before the server replies.
 */
package com.elvotec.jetandroid.settings;

import android.preference.Preference;

import com.elvotec.jetandroid.log.EngageAnalyticsEvents;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationSettingsManager;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SettingsActivity$10 implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;
    final Preference preference;

    SettingsActivity$10(SettingsActivity activity, Preference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.debug(SettingsActivity.TAG, "PreferenceKey: " + preference.getKey() + "newValue" + newValue.toString());
        // newValue must be a Boolean, as a CheckBoxPreference supplies; any other type throws
        // ClassCastException here.
        if (((Boolean) newValue).booleanValue()) {
            this.activity.engageAnalytics.logEvent(EngageAnalyticsEvents.SETTINGS.NOTIFICATIONS_PREF_ENABLED, this.preference.getKey());
        } else {
            this.activity.engageAnalytics.logEvent(EngageAnalyticsEvents.SETTINGS.NOTIFICATIONS_PREF_DISABLED, this.preference.getKey());
        }
        NotificationSettingsManager manager = this.activity.notificationSettingsManager;
        JSONObject settingJson = NotificationSettingsManager.buildSettingsJson(NotificationType.fromKey(this.preference.getKey()), ((Boolean) newValue).booleanValue());
        // If buildSettingsJson gives null for this type, no request is sent, but the checkbox
        // still changes locally.
        if (settingJson != null) {
            EngageWebClient client = new EngageWebClient(manager.callback);
            Map<String, String> params = new HashMap<>();
            params.put("json", settingJson.toString());
            client.sendRequest(EngageWebClientRequest.HTTP_METHOD.PUT, "/me/notification_settings.json", params);
        }
        return true;
    }
}
