/*
 * Preference screen that shows the connected HUD's model, version and serial number, and stays
 * open only while the HUD is connected. onCreate inflates the preferences, caches the entries by
 * key and starts the state listener. Each listener callback puts the HUD type label into the
 * category titles and fills in the summaries. onDestroy stops the listener.
 */
package com.elvotec.jetandroid.device.hudsettings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.elvotec.jetandroid.DaggerPreferenceActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.device.EngageHUDStateListener;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener;
import com.elvotec.mobilesdk.hudsync.HUDInfo;

public class HudSettingsActivity extends DaggerPreferenceActivity {
    private static final String TAG = HudSettingsActivity.class.getName();
    PreferenceCategory mainCategory;
    PreferenceScreen aboutScreen;
    PreferenceCategory aboutCategory;
    Preference versionPreference;
    Preference serialNumberPreference;
    Preference modelPreference;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.hud_settings);
        // findPreference returns null for a key it cannot find, so these keys must match those in
        // hud_settings or the listener fails when it sets titles.
        mainCategory = (PreferenceCategory) findPreference("pref_category_main");
        aboutScreen = (PreferenceScreen) findPreference("pref_screen_about");
        aboutCategory = (PreferenceCategory) findPreference("pref_category_about");
        versionPreference = findPreference("pref_key_device_version");
        serialNumberPreference = findPreference("pref_key_device_serial_number");
        modelPreference = findPreference("pref_key_device_model");
        // The listener is started only after the lookups, because its callbacks write into these
        // fields.
        hudStateListener.start(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hudStateListener.stop();
    }


    private EngageHUDStateListener hudStateListener = new EngageHUDStateListener() {
        @Override
        public final void onStateChanged(final HUDStateUpdateListener.HUD_STATE state, final HUDInfo hi) {
            // Without HUD info, the titles and summaries keep their previous text, and the
            // connection check below still runs.
            if(hi != null) {
                final String name = hi.hudType.label;
                mainCategory.setTitle(getString(R.string.pref_category_title, name));
                aboutScreen.setTitle(getString(R.string.pref_screen_about_hud_title, name));
                aboutCategory.setTitle(getString(R.string.pref_screen_about_hud_title, name));
                modelPreference.setSummary(name);
                versionPreference.setSummary(hi.hudVersion);
                // the HUD's name carries its serial number
                serialNumberPreference.setSummary(hi.hudName);
            }
            // Settings are only usable while the HUD is connected
            if (state != HUDStateUpdateListener.HUD_STATE.CONNECTED) {
                // Any state other than CONNECTED closes the screen, even when it arrives with HUD
                // info that has just been written into the fields.
                finish();
            }
        }
    };

}
