/*
 * Receiver base class that turns HUD_STATE_CHANGED broadcasts into onStateChanged callbacks
 * carrying a HUD_STATE value. A subclass implements onStateChanged and calls register, which
 * registers it through HUDConnectivityService and immediately reports the current state.
 */
package com.elvotec.mobilesdk.hudconnectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.elvotec.mobilesdk.common.Log;

/**
 * Base Broadcast Receiver that receive HUD state update intent.
 * To receive the update, Android apps must extend this HUDStateUpdateListener,
 * and then call register()
 */
public abstract class HUDStateUpdateListener extends BroadcastReceiver{
	private final String action = "HUD_STATE_CHANGED", stateExtraKey = "state";
    private static final String logTag = HUDStateUpdateListener.class.getSimpleName();

	public enum HUD_STATE{DISCONNECTED, CONNECTING, CONNECTED}

	@Override
	public void onReceive(Context c, Intent in) {
		Bundle i = in.getExtras();
		if (i == null) {
            Log.warn(logTag, String.format("Received %s intent without extras", action));
            return;
        }
		// The state arrives as the enum ordinal, and a missing key yields 0, meaning DISCONNECTED.
		// For example, 2 maps to CONNECTED, while 3 or -1 is only logged.
		int ordinal = i.getInt(stateExtraKey);
        if(ordinal < 0 || ordinal > HUD_STATE.values().length - 1) {
            Log.warn(logTag,String.format("Received unknown %s intent with state: %d", action,ordinal));
        } else {
            onStateChanged(HUD_STATE.values()[ordinal]);
        }
	}
	
	final public void register(Context c) {
		HUDConnectivityService.registerAppReceiver(c, this, new IntentFilter(action));
		// Delivers the present state at once, so a subclass need not wait for the next broadcast
		// to learn it.
		onStateChanged(HUDConnectivityService.getHudState());
	}
	
	abstract public void onStateChanged(HUD_STATE newState);
}
