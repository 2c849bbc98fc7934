package com.elvotec.mobilesdk.btconnectivity;

import android.content.Context;

import com.elvotec.mobilesdk.btmfi.BTMfiSessionManager;
import com.elvotec.mobilesdk.bttransport.BTTransportManager;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The queue of one channel: messages are sent one after another on the connector's own thread,
 * to an iOS session when one is connected, else on the Bluetooth channel.
 */
public class BTConnector {

    final Context context;
    final HUDConnectivityService.Channel channel;
    protected BTTransportManager transportManager;
    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    public BTConnector(Context context, HUDConnectivityService.Channel channel, BTTransportManager transportManager) {
        this.context = context;
        this.channel = channel;
        this.transportManager = transportManager;
    }

    public static BTConnector forChannel(Context context, HUDConnectivityService.Channel channel,
            BTTransportManager transportManager) {
        return channel == HUDConnectivityService.Channel.FILE_CHANNEL
                ? new BTFileConnector(context, transportManager)
                : new BTConnector(context, channel, transportManager);
    }

    public final void add(final QueueMessage message) {
        queue.execute(new Runnable() {
            @Override
            public void run() {
                if (!sendFile(message)) {
                    Log.warn("BTConnector", "Could not send " + message + " on " + channel);
                }
            }
        });
    }

    /**
     * Sends one queued message; the file connector reads and splits files here.
     */
    boolean sendFile(QueueMessage message) {
        BTMfiSessionManager session = BTMfiSessionManager.getInstance(transportManager);
        if (session.connected) {
            return session.send(channel, message.toBytes());
        }
        return BTChannelSender.send(channel, message.toBytes());
    }

    public final void stop() {
        queue.shutdownNow();
    }
}
