/*
 * Applies a change to the default privacy list. The selected value string is parsed as a boolean,
 * sent to the server as the user's privacy level, and logged as public or private. The cached
 * current user is not updated here.
 */
package com.elvotec.jetandroid.settings;

import android.preference.Preference;

import com.elvotec.jetandroid.log.EngageAnalyticsEvents;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.UserEdit;

class SettingsActivity$8 implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    SettingsActivity$8(SettingsActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.debug(SettingsActivity.TAG, "PreferenceKey: " + preference.getKey() + "newValue" + newValue.toString());
        // parseBoolean is true only for the text true, ignoring case, so any other entry value,
        // including null, counts as private.
        boolean privacyLevel = Boolean.parseBoolean((String) newValue);
        UserEdit fieldsToUpdate = new UserEdit();
        fieldsToUpdate.user.setPrivacyLevel(privacyLevel);
        AuthenticationManager.updateUserInfo(fieldsToUpdate, this.activity);
        this.activity.engageAnalytics.logEvent(EngageAnalyticsEvents.SETTINGS.PRIVACY_CHANGED, privacyLevel ? "public" : "private");
        return true;
    }
}
