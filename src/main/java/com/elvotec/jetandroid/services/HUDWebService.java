package com.elvotec.jetandroid.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service ServiceManager.hudWebIntent names, for giving the HUD web access over the phone.
 * Nothing in the app starts or binds it yet; the connection it is to host
 * (os.connectivity.HUDConnectivityPhoneConnection) waits for its Bluetooth and HTTP halves.
 */
public class HUDWebService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
