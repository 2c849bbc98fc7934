/*
 * Logs an analytics event when the FAQ entry is tapped and returns false, so the framework treats
 * the click as unhandled and starts any intent attached to the preference.
 */
package com.elvotec.jetandroid.settings;

import android.preference.Preference;

import com.elvotec.jetandroid.log.EngageAnalyticsEvents;

class SettingsActivity$4 implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    SettingsActivity$4(SettingsActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        this.activity.engageAnalytics.logEvent(EngageAnalyticsEvents.SETTINGS.FAQ_CLICKED);
        return false;
    }
}
