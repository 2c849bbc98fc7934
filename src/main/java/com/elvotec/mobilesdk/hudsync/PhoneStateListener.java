/*
 * Collects the battery level, the network type and the shareable social networks in one
 * synchronous call. It encodes them as PhoneStateMessage XML and hands that to
 * HUDConnectivityHelper on the object channel.
 */
package com.elvotec.mobilesdk.hudsync;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityHelper;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityMessage;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;
import com.elvotec.mobilesdk.hudphonestatus.PhoneStateMessage;
import com.elvotec.mobilesdk.hudphonestatus.PhoneStateMessage.CONNECTIVITY_STATE;
import com.elvotec.mobilesdk.hudphonestatus.PhoneStateMessage.SOCIAL_NETWORK;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the HUD the phone's battery level, connectivity and whether it can share to Facebook
 * (through the Engage account, so when a user is logged in).
 */
public class PhoneStateListener {

    static final String ACTION = "com.elvotec.hud_phone_status_exchange.PHONE_STATUS_CHANGE";

    public static void sendPhoneState(Context context) {
        // A null receiver only returns the last sticky battery intent and registers nothing.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        Integer level = null;
        // The level stays null when the scale is missing or zero, which avoids dividing by zero.
        // Example: level 45 of scale 50 gives 90; integer division truncates, so level 1 of scale
        // 3 gives 33.
        if (battery != null && battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1) > 0) {
            level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                    / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        }

        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        CONNECTIVITY_STATE connectivity = CONNECTIVITY_STATE.NONE;
        // No active network, or one not yet connected, is reported as NONE.
        if (network != null && network.isConnected()) {
            connectivity = network.getType() == ConnectivityManager.TYPE_WIFI ? CONNECTIVITY_STATE.WIFI
                    : network.getType() == ConnectivityManager.TYPE_MOBILE ? CONNECTIVITY_STATE.MOBILE
                    : CONNECTIVITY_STATE.OTHER;
        }

        List<SOCIAL_NETWORK> networks = new ArrayList<SOCIAL_NETWORK>();
        // Otherwise the list is sent empty.
        if (AuthenticationManager.isLoggedIn()) {
            networks.add(SOCIAL_NETWORK.FACEBOOK);
        }

        HUDConnectivityMessage message = new HUDConnectivityMessage();
        message.sender = PhoneStateListener.class.getCanonicalName();
        message.intentFilter = ACTION;
        // The XML bytes use the platform default charset.
        message.data = new PhoneStateMessage(level, connectivity, networks).toXml().getBytes();
        HUDConnectivityHelper.getInstance(context).sendMessage(message, HUDConnectivityService.Channel.OBJECT_CHANNEL);
    }
}
