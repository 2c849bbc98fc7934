/*
 * Keeps one MFi route to an iOS session and tells senders whether it is usable. getInstance builds
 * the object on first use and again whenever a different transport manager asks. The constructor
 * registers with the service if one is available and reads its current state. After that, only the
 * listener callbacks change the connected flag. send writes only while that flag is set, and it
 * reports any failure as false.
 */
package com.elvotec.mobilesdk.btmfi;

import com.elvotec.mfi.MFiServiceListener;
import com.elvotec.mfi.MFiServiceManager;
import com.elvotec.mobilesdk.bttransport.BTTransportManager;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;

/**
 * Routes channel data to an iOS (MFi) session through the HUD's MFi system service. On a phone
 * that service does not exist, so the session is never connected.
 */
public class BTMfiSessionManager implements MFiServiceListener {

    private static final String TAG = BTMfiSessionManager.class.getSimpleName();
    /**
     * The instance shared by every caller of getInstance.
     */
    private static BTMfiSessionManager instance;

    /**
     * BTConnector reads this before each message to pick this route over the Bluetooth channel.
     */
    public boolean connected = false;
    final BTTransportManager transportManager;
    MFiServiceManager serviceManager;

    private BTMfiSessionManager(BTTransportManager transportManager) {
        this.transportManager = transportManager;
        try {
            serviceManager = new MFiServiceManager();
            if (serviceManager.service != null) {
                // The listener goes on the manager, and the manager registers with the service, so
                // callbacks reach this object through the manager.
                serviceManager.listener = this;
                serviceManager.service.registerListener(TAG, serviceManager);
                connected = serviceManager.service.isConnected();
            }
        } catch (Throwable e) {
            // Any Throwable while creating or registering leaves connected false, so send returns
            // false and callers fall back.
            Log.debug(TAG, "No MFi service: " + e);
        }
    }

    public static synchronized BTMfiSessionManager getInstance(BTTransportManager transportManager) {
        // The transport managers are compared by identity.
        if (instance == null || instance.transportManager != transportManager) {
            instance = new BTMfiSessionManager(transportManager);
        }
        return instance;
    }

    public final boolean send(HUDConnectivityService.Channel channel, byte[] data) {
        if (!connected) {
            return false;
        }
        try {
            // Only the length and the bytes reach the service; channel appears only in the log.
            serviceManager.service.sendData(data.length, data);
            return true;
        } catch (Exception e) {
            Log.error(TAG, "MFi send failed on " + channel + ": " + e.getMessage());
            return false;
        }
    }

    @Override
    public void onSessionUpdate(String session, String payload, boolean connected) {
        // The session name and payload are ignored; only the flag is kept.
        this.connected = connected;
    }

    @Override
    public void onConnected() {
        connected = true;
    }

    /**
     * Values, incoming data, progress and status are not used by this class.
     */
    @Override
    public void onValueChanged(int key, int value, boolean notifyRemote) {
    }

    @Override
    public void onDisconnected() {
        connected = false;
    }

    @Override
    public void onDataReceived(int size, byte[] data) {
    }

    @Override
    public void onProgress(int value, int secondValue, int thirdValue) {
    }

    @Override
    public void onStatus(int value) {
    }
}
