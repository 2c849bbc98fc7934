/*
 * Keeps one Bluetooth RFCOMM connection to a device and carries the HUD channels over it as framed
 * messages. connect starts a thread that opens the socket and publishes it with its output stream
 * under the object's lock. That thread then blocks reading frames and hands each one to the
 * listener. write frames outgoing bodies on the caller's thread under the same lock. Closing the
 * socket, from disconnect or after a failed read, ends the reader, which then reports
 * onDisconnected.
 */
package com.elvotec.mobilesdk.bttransport;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService.Channel;
import com.elvotec.os.connectivity.bluetooth.HUDBTHeaderFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Owns the Bluetooth (RFCOMM/SPP) socket to the HUD. The three channels share the socket: each
 * frame is a 32-byte HUDBTHeaderFactory body header whose id byte holds the channel's ordinal,
 * followed by the body.
 */
public class BTTransportManager {

    private static final String TAG = BTTransportManager.class.getSimpleName();
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** The transport of the current connection, used by BTChannelSender. */
    public static volatile BTTransportManager current;

    public interface Listener {
        void onConnected();

        void onReceived(Channel channel, byte[] body);

        void onDisconnected();
    }

    final Listener listener;
    BluetoothSocket socket;
    /**
     * Non-null only while a connection is published; write and isConnected treat it as the
     * connected flag.
     */
    OutputStream out;
    Thread reader;

    public BTTransportManager(Listener listener) {
        this.listener = listener;
    }

    /**
     * Connects on a thread of its own, then reads frames on it until the connection drops.
     */
    public final synchronized void connect(final BluetoothDevice device) {
        // Tears down any earlier connection first, so this object has at most one live reader
        // thread and socket.
        disconnect();
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket s = null;
                try {
                    s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    s.connect();
                    // Publishing under the lock keeps write and disconnect from seeing a socket
                    // without its stream.
                    synchronized (BTTransportManager.this) {
                        socket = s;
                        out = s.getOutputStream();
                        current = BTTransportManager.this;
                    }
                    listener.onConnected();
                    // Returns only by exception: end of stream, a bad header, or the IOException a
                    // blocked read throws once the socket is closed.
                    readFrames(new DataInputStream(s.getInputStream()));
                } catch (IOException e) {
                    Log.info(TAG, "Connection to " + device.getAddress() + " ended: " + e.getMessage());
                    // close(s) ignores a socket that was never published or was already replaced,
                    // so such a socket is closed here instead.
                    if (s != null && s != socket) {
                        try {
                            s.close();
                        } catch (IOException ce) {
                            Log.debug(TAG, "close: " + ce.getMessage());
                        }
                    }
                }
                // Does nothing unless s is still the published socket, so a stale reader never
                // closes a newer connection.
                close(s);
                // Also reached when connect itself failed, so the listener can hear a disconnect
                // without an earlier onConnected.
                listener.onDisconnected();
            }
        }, TAG);
        reader.start();
    }

    void readFrames(DataInputStream in) throws IOException {
        byte[] header = new byte[32];
        while (true) {
            in.readFully(header);
            if (!HUDBTHeaderFactory.isValidHeader(header)) {
                throw new IOException("Invalid frame header");
            }
            byte[] body = new byte[HUDBTHeaderFactory.getBodyLength(header)];
            in.readFully(body);
            // The id byte is used as an index into Channel.values(), so both ends must list the
            // channels in the same order.
            listener.onReceived(Channel.values()[HUDBTHeaderFactory.getId(header)], body);
        }
    }

    /**
     * Synchronized so one frame's header and body never interleave with another writer's; returns
     * false when not connected or when the write fails, and leaves the socket open in both cases.
     */
    public final synchronized boolean write(Channel channel, byte[] body) {
        if (out == null) {
            return false;
        }
        byte[] header = HUDBTHeaderFactory.createBodyHeader(body.length, 0);
        HUDBTHeaderFactory.setId(header, (byte) channel.ordinal());
        try {
            out.write(header);
            out.write(body);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.error(TAG, "Write on " + channel + " failed: " + e.getMessage());
            return false;
        }
    }

    public final synchronized boolean isConnected() {
        return out != null;
    }

    public final synchronized void disconnect() {
        if (reader != null) {
            // Interrupting alone does not end a blocked Bluetooth read; closing the socket below
            // makes the reader throw and exit.
            reader.interrupt();
            reader = null;
        }
        close(socket);
    }

    private synchronized void close(BluetoothSocket s) {
        // The identity check tears down only the socket that is currently published, and current
        // is cleared only while it still points to this transport.
        if (s != null && s == socket) {
            try {
                out.close();
                s.close();
            } catch (IOException e) {
                Log.debug(TAG, "close: " + e.getMessage());
            }
            socket = null;
            out = null;
            if (current == this) {
                current = null;
            }
        }
    }
}
