/*
 * Applies a change to the units list. The value string true maps to metric and anything else to
 * imperial. The unit type is sent to the server via updateUserInfo, and an analytics event records
 * the chosen enum. Returning true lets the list keep the new value.
 */
package com.elvotec.jetandroid.settings;

import android.preference.Preference;

import com.elvotec.jetandroid.log.EngageAnalyticsEvents;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.engageweb.UserEdit;

class SettingsActivity$9 implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    SettingsActivity$9(SettingsActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.debug(SettingsActivity.TAG, "PreferenceKey: " + preference.getKey() + "newValue" + newValue.toString());
        // For example, a value of "false" or "1" parses as false and gives IMPERIAL.
        LoggedInUser.UNIT_TYPE unitType = Boolean.parseBoolean((String) newValue) ? LoggedInUser.UNIT_TYPE.METRIC : LoggedInUser.UNIT_TYPE.IMPERIAL;
        UserEdit fieldsToUpdate = new UserEdit();
        fieldsToUpdate.user.unitType = unitType;
        AuthenticationManager.updateUserInfo(fieldsToUpdate, this.activity);
        this.activity.engageAnalytics.logEvent(EngageAnalyticsEvents.SETTINGS.UNITS_CHANGED, unitType);
        return true;
    }
}
