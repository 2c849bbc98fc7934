/*
 * Joins two inputs, the HUD connection state from a HUDStateUpdateListener and HUD info from local
 * broadcasts, and passes both to the subclass's onStateChanged whenever either changes. start
 * stores the context, seeds hudInfo from the connectivity service and registers both receivers.
 * stop unregisters both and clears the context, so calling it again, or before start, does
 * nothing.
 */
package com.elvotec.jetandroid.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.elvotec.jetandroid.services.EngageHudConnectivityService;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener;
import com.elvotec.mobilesdk.hudsync.HUDInfo;

public abstract class EngageHUDStateListener extends BroadcastReceiver {
    private Context context;

    private HUDInfo hudInfo;
    /**
     * Null until the first state change, and a null state passes notifyState's check, so a HUD
     * info broadcast that arrives first is reported with a null state.
     */
    HUDStateUpdateListener.HUD_STATE hudState;

    private HUDStateUpdateListener stateListener = new HUDStateUpdateListener() {
        @Override public final void onStateChanged(HUDStateUpdateListener.HUD_STATE state) {
            hudState = state;
            notifyState();
        }
    };

    public final void start(Context context) {
        this.context = context;

        hudInfo = EngageHudConnectivityService.getHudInfo();
        LocalBroadcastManager.getInstance(this.context)
            .registerReceiver(this,
                new IntentFilter("com.elvotec.mobilesdk.hudsync.HudInfoBroadcastReceiver"));

        stateListener.register(context);
    }

    public final void stop() {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            context.unregisterReceiver(stateListener);

            context = null;
        }
    }

    @Override public void onReceive(Context context, Intent intent) {
        // The new info replaces the old one and the current state is reported again, so a
        // CONNECTED state held back for missing info is now delivered.
        hudInfo = intent.getExtras().getParcelable("hud_info_data");

        notifyState();
    }

    // A connected state is only reported once HUD info is available
    final void notifyState() {
        if ((hudState != HUDStateUpdateListener.HUD_STATE.CONNECTED)
            || (hudInfo != null)) {
            onStateChanged(hudState, hudInfo);
        }
    }

    public abstract void onStateChanged(HUDStateUpdateListener.HUD_STATE hudState, HUDInfo hudInfo);
}
