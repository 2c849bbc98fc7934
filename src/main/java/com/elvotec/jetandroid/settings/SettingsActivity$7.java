/*
 * Applies a change to the tracking switch. It sends the new value to the server through
 * updateUserInfo and sets the same flag on the cached current user right away. It then calls
 * startTrackingService, which happens whether the switch was turned on or off.
 */
package com.elvotec.jetandroid.settings;

import android.preference.Preference;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.UserEdit;

class SettingsActivity$7 implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    SettingsActivity$7(SettingsActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.debug(SettingsActivity.TAG, "PreferenceKey: " + preference.getKey() + "newValue" + newValue.toString());
        UserEdit fieldsToUpdate = new UserEdit();
        fieldsToUpdate.user.setBuddyTrackingEnabled(((Boolean) newValue).booleanValue());
        AuthenticationManager.updateUserInfo(fieldsToUpdate, this.activity);
        AuthenticationManager.getCurrentUser().setBuddyTrackingEnabled(((Boolean) newValue).booleanValue());
        this.activity.serviceManager.startTrackingService();
        return true;
    }
}
