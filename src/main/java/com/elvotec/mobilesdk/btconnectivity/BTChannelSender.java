package com.elvotec.mobilesdk.btconnectivity;

import com.elvotec.mobilesdk.bttransport.BTTransportManager;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;

/**
 * Writes data to a channel of the current Bluetooth connection.
 */
public class BTChannelSender {

    public static boolean send(HUDConnectivityService.Channel channel, byte[] data) {
        BTTransportManager transportManager = BTTransportManager.current;
        return transportManager != null && transportManager.write(channel, data);
    }
}
