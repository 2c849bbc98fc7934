/*
 * Logs an analytics event, then opens the licenses dialog built from the bundled notices resource;
 * returning true marks the click as handled.
 */
package com.elvotec.jetandroid.settings;

import android.preference.Preference;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents;

import de.psdev.licensesdialog.LicensesDialog;

class SettingsActivity$2 implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    SettingsActivity$2(SettingsActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        this.activity.engageAnalytics.logEvent(EngageAnalyticsEvents.SETTINGS.OPEN_SOURCE_LICENSE_CLICKED);
        new LicensesDialog(this.activity, R.raw.notices, false, true).show();
        return true;
    }
}
