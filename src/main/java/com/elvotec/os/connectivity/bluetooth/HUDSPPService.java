package com.elvotec.os.connectivity.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.os.connectivity.IHUDConnectivity;
import com.elvotec.os.connectivity.IHUDConnectivity.ConnectionState;
import com.elvotec.os.connectivity.http.HUDHttpBTConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Serves the HUD's web requests over Bluetooth SPP. It listens for the HUD; once it is connected,
 * each exchange goes: a status header (OK, id) tells the HUD it may send a request under that id;
 * the HUD's request (a body header with the id, the request as JSON) is collected by
 * HUDBTMessageCollectionManager; the HTTP connection performs it, and the reply goes back as a
 * result header (OK or error) and a body header with the response as JSON.
 */
public class HUDSPPService {

    static final String TAG = HUDSPPService.class.getSimpleName();
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int CHANNEL = 0;

    private final IHUDConnectivity callback;
    private HUDHttpBTConnection httpConnection;
    private volatile boolean running;
    BluetoothServerSocket serverSocket;
    private BluetoothSocket socket;
    private HUDBTMessage request;

    public HUDSPPService(IHUDConnectivity callback) throws IOException {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            throw new IOException("No Bluetooth on this phone");
        }
        this.callback = callback;
    }

    public final void setHttpConnection(HUDHttpBTConnection httpConnection) {
        this.httpConnection = httpConnection;
    }

    public final boolean isConnected() {
        return socket != null;
    }

    public final synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        Thread listener = new Thread(new Runnable() {
            @Override
            public void run() {
                listen();
            }
        }, TAG);
        listener.setDaemon(true);
        listener.start();
    }

    public final synchronized void stop() {
        running = false;
        close(serverSocket);
        close(socket);
        callback.onConnectionStateChanged(ConnectionState.STOPPED);
    }

    /** Takes one HUD at a time; when it goes, waits for the next. */
    final void listen() {
        try {
            serverSocket = BluetoothAdapter.getDefaultAdapter().listenUsingRfcommWithServiceRecord(TAG, SPP_UUID);
            while (running) {
                callback.onConnectionStateChanged(ConnectionState.LISTENING);
                socket = serverSocket.accept();
                callback.onConnectionStateChanged(ConnectionState.CONNECTED);
                serve(socket);
                socket = null;
                callback.onConnectionStateChanged(ConnectionState.DISCONNECTED);
            }
        } catch (IOException e) {
            Log.info(TAG, "No longer listening: " + e.getMessage());
            synchronized (this) {
                if (running) {
                    stop();
                }
            }
        }
    }

    /**
     * Reads the HUD's frames and answers each completed request (the HUD waits for the answer
     * before it sends the next).
     */
    final void serve(BluetoothSocket hud) {
        try {
            InputStream in = hud.getInputStream();
            OutputStream out = hud.getOutputStream();
            ExcessDataAgent excess = new ExcessDataAgent();
            byte[] buffer = new byte[4096];
            offerRequest(out);
            for (int n; (n = in.read(buffer)) > 0; ) {
                byte[] packet = Arrays.copyOf(buffer, n);
                do {
                    HUDBTMessageCollectionManager.processPacket(CHANNEL, packet, packet.length, excess);
                    packet = excess.excessData;
                    excess.excessData = null;
                    if (request != null && request.isComplete()) {
                        answer(request, out);
                    }
                } while (packet != null);
            }
        } catch (IOException e) {
            Log.info(TAG, "HUD went: " + e.getMessage());
        } finally {
            // the id offered to the HUD that went is free for the next
            if (request != null) {
                HUDBTMessageCollectionManager.releaseId(request.messageType);
            }
            close(hud);
        }
    }

    /** Registers the next request's id and tells the HUD it may send under it. */
    final void offerRequest(OutputStream out) throws IOException {
        request = HUDBTMessageCollectionManager.expectMessage();
        write(out, HUDBTHeaderFactory.createStatusHeader(request != null, request != null ? request.messageType : 0), null);
    }

    final void answer(HUDBTMessage done, OutputStream out) throws IOException {
        HUDHttpBTConnection.Response response = httpConnection.perform(done.body != null ? done.body : new byte[0]);
        write(out, HUDBTHeaderFactory.createResultHeader(response.ok), null);
        byte[] header = HUDBTHeaderFactory.createBodyHeader(response.json.length, 0);
        HUDBTHeaderFactory.setId(header, done.messageType);
        write(out, header, response.json);
        offerRequest(out);
    }

    private void write(OutputStream out, byte[] header, byte[] body) throws IOException {
        synchronized (out) {
            out.write(header);
            if (body != null) {
                out.write(body);
            }
            out.flush();
        }
    }

    private static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
