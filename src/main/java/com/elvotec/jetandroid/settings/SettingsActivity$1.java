package com.elvotec.jetandroid.settings;

import android.preference.Preference;

import com.elvotec.jetandroid.util.PhotoLoader;

class SettingsActivity$1 implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    SettingsActivity$1(SettingsActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        // The counter lives on the activity, so taps only add up within one instance. The eighth
        // tap brings it to 8 and toggles the mode.
        activity.versionClickCount = activity.versionClickCount + 1;
        // More than seven taps on the version entry reset the counter and toggle the mode
        if (activity.versionClickCount > 7) {
            activity.versionClickCount = 0;
            PhotoLoader.toggleCatMode(activity);
        }
        return true;
    }
}
