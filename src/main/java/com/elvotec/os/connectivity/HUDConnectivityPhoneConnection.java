/*
 * Joins an SPP service and an HTTP-over-Bluetooth connection that hold references to each other,
 * both built with the same callback. start registers the connectivity-change receiver, starts the
 * service, then refreshes network state, and stop unregisters and stops.
 */
package com.elvotec.os.connectivity;

import android.content.Context;
import android.content.IntentFilter;

import com.elvotec.os.connectivity.bluetooth.HUDSPPService;
import com.elvotec.os.connectivity.http.HUDHttpBTConnection;

public class HUDConnectivityPhoneConnection implements IHUDConnectivityConnection {


    private HUDHttpBTConnection httpConnection = null;
    private HUDSPPService sppService = null;

    public HUDConnectivityPhoneConnection(Context context, IHUDConnectivity callback) throws Exception {

            sppService = new HUDSPPService(callback);
            httpConnection = new HUDHttpBTConnection(context, callback);
            // Assigned through the class, so this static reference is shared by every instance and
            // holds the service of the last one built.
            HUDHttpBTConnection.sppService = sppService;
            sppService.setHttpConnection(httpConnection);
        }

    @Override
    public final boolean isConnected() {
        return HUDHttpBTConnection.isConnected();
    }

    @Override
    public final void start() {
        if (httpConnection.context != null) {
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            httpConnection.context.registerReceiver(httpConnection.connectivityReceiver, filter);
        }
        sppService.start();
        httpConnection.updateNetworkState(httpConnection.context);
    }

    @Override
    public final void stop() {
        // Unregistering a receiver that was never registered throws, so stop must follow start.
        if (httpConnection.context != null) {
            httpConnection.context.unregisterReceiver(httpConnection.connectivityReceiver);
        }
        sppService.stop();
    }

}
