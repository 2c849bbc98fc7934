package com.elvotec.jetandroid.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.os.connectivity.HUDConnectivityPhoneConnection;
import com.elvotec.os.connectivity.IHUDConnectivity;

/**
 * The service ServiceManager.hudWebIntent names: gives the HUD web access over the phone for as
 * long as it runs (os.connectivity.HUDConnectivityPhoneConnection).
 */
public class HUDWebService extends Service implements IHUDConnectivity {

    static final String TAG = HUDWebService.class.getSimpleName();

    HUDConnectivityPhoneConnection connection;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            connection = new HUDConnectivityPhoneConnection(this, this);
            connection.start();
        } catch (Exception e) {
            Log.warn(TAG, "No web access for the HUD: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        if (connection != null) {
            connection.stop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnectionStateChanged(ConnectionState state) {
        Log.debug(TAG, "HUD web link: " + state);
    }

    @Override
    public void onNetworkEvent(NetworkEvent web, boolean shouldShow) {
        Log.debug(TAG, "Web: " + web);
    }

    @Override
    public void onMessage(String message) {
        Log.debug(TAG, message);
    }
}
