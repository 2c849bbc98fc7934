/*
 * Preference screen for HUD sync options, inflated from hud_sync_settings, that closes itself as
 * soon as the HUD state listener reports anything other than a connected HUD. The listener is
 * started in onCreate and stopped in onDestroy.
 */
package com.elvotec.jetandroid.device.hudsettings;

import android.os.Bundle;

import com.elvotec.jetandroid.DaggerPreferenceActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.device.EngageHUDStateListener;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener;
import com.elvotec.mobilesdk.hudsync.HUDInfo;

public class HudSyncSettingsActivity extends DaggerPreferenceActivity {
    private static final String TAG = HudSyncSettingsActivity.class.getName();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.hud_sync_settings);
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
            // The HUD info is ignored here; only the state decides whether the screen stays open.
            if (state != HUDStateUpdateListener.HUD_STATE.CONNECTED) {
                finish();
            }
        }
    };

}
