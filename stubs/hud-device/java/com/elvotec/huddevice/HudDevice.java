// Stand-in for the head-up-display device the app pairs with over Bluetooth. It sits at the far
// end of the app's RFCOMM socket (Robolectric's BluetoothSocket shadow carries the bytes), speaks
// the app's frame format (HUDBTHeaderFactory header with the channel in the id byte, QueueMessage
// body), reports its HUDInfo once attached, answers what the app asks on each channel and can be
// told to send what a HUD sends. It also reaches the web through the phone (HUDWebService's SPP
// server): it uploads its trips there on a trip sync. No model of the device beyond that.
package com.elvotec.huddevice;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.elvotec.mobilesdk.btconnectivity.QueueMessage;
import com.elvotec.mobilesdk.bttransport.BTTransportManager;
import com.elvotec.mobilesdk.common.ZipCryptUtils;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityMessage;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService.Channel;
import com.elvotec.os.connectivity.bluetooth.HUDBTHeaderFactory;
import com.elvotec.os.connectivity.http.HUDHttpBTConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

public class HudDevice {

    static final String BLOCK_MARK = "|qpwoalskzmn";
    static final int BLOCK_SIZE = 300 * 1024;

    /** What arrived from the phone: the channel, the tag and the data (a whole file on the file channel). */
    public static class Received {
        public final Channel channel;
        public final String tag;
        public final byte[] data;
        /** How many blocks a file came in (1 when sent whole). */
        public final int blocks;

        Received(Channel channel, String tag, byte[] data, int blocks) {
            this.channel = channel;
            this.tag = tag;
            this.data = data;
            this.blocks = blocks;
        }

        public String text() {
            return new String(data);
        }
    }

    final BluetoothDevice device;
    final String type, name, version;
    public final BlockingQueue<Received> received = new LinkedBlockingQueue<Received>();
    /** Trip files handed over on a trip sync request. */
    public final List<byte[]> trips = new ArrayList<byte[]>();
    /** The last phone state, music state, keyboard state and keyboard text the phone sent. */
    public volatile String phoneState, musicState, keyboardState, keyboardText;
    /** The fix sent back on a location request, if set: {lat, lng}. */
    public volatile double[] fix;

    private OutputStream toPhone, toPhoneWeb;
    private DataInputStream fromPhoneWeb;
    private byte[] idFile;
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<String, ByteArrayOutputStream>();
    private final Map<String, Integer> blockCounts = new HashMap<String, Integer>();

    public HudDevice(BluetoothDevice device, String type, String name, String version) {
        this.device = device;
        this.type = type;
        this.name = name;
        this.version = version;
    }

    /**
     * Takes the far end of the device's socket and reports the HUD info, which the phone reads
     * once it has connected.
     */
    public void attach() throws IOException {
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(BTTransportManager.SPP_UUID);
        toPhone = shadowOf(socket).getInputStreamFeeder();
        final DataInputStream fromPhone = new DataInputStream(shadowOf(socket).getOutputStreamSink());
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        readFrame(fromPhone);
                    }
                } catch (IOException e) {
                    // the phone closed the link
                }
            }
        }, "HudDevice");
        reader.setDaemon(true);
        reader.start();
        send(Channel.OBJECT_CHANNEL, "HUD_INFO", "<recon intent=\"HUD_INFO\"><type>" + type + "</type><name>" + name
                + "</name><version>" + version + "</version></recon>");
    }

    /** Drops the connection, as when the HUD goes out of range. */
    public void drop() throws IOException {
        toPhone.close();
    }

    public Received next(long seconds) throws InterruptedException {
        return received.poll(seconds, TimeUnit.SECONDS);
    }

    void readFrame(DataInputStream in) throws IOException {
        byte[] header = readHeader(in);
        byte[] body = new byte[HUDBTHeaderFactory.getBodyLength(header)];
        in.readFully(body);
        Channel channel = Channel.values()[HUDBTHeaderFactory.getId(header)];
        QueueMessage queued = QueueMessage.fromBytes(body);
        if (channel == Channel.FILE_CHANNEL) {
            receiveFile(queued);
        } else {
            HUDConnectivityMessage message = new HUDConnectivityMessage(queued.data);
            answer(message);
            received.add(new Received(channel, message.intentFilter, message.data, 1));
        }
    }

    void receiveFile(QueueMessage queued) throws IOException {
        int mark = queued.tag.indexOf(BLOCK_MARK);
        if (mark < 0) {
            received.add(new Received(Channel.FILE_CHANNEL, queued.tag, QueueMessage.decode(queued.data), 1));
            return;
        }
        String tag = queued.tag.substring(0, mark);
        String block = queued.tag.substring(mark + BLOCK_MARK.length());
        if (block.equals("START")) {
            blocks.put(tag, new ByteArrayOutputStream());
            blockCounts.put(tag, 0);
        }
        blocks.get(tag).write(queued.data);
        blockCounts.put(tag, blockCounts.get(tag) + 1);
        if (block.equals("END")) {
            received.add(new Received(Channel.FILE_CHANNEL, tag, blocks.remove(tag).toByteArray(), blockCounts.remove(tag)));
        }
    }

    /** What the HUD does with what the phone sends. */
    void answer(HUDConnectivityMessage message) throws IOException {
        String filter = message.intentFilter, text = new String(message.data);
        if (filter.equals("RECON_TRIP_SYNC")) {
            for (byte[] trip : trips) {
                sendFile("RECON_TRIP_FILE", trip);
                if (toPhoneWeb != null) {
                    uploadTrip(trip);
                }
            }
            send(Channel.OBJECT_CHANNEL, "RECON_TRIP_SYNC_DONE", "<recon intent=\"RECON_TRIP_SYNC_DONE\"/>");
        } else if (filter.equals("RECON_LOCATION_REQUEST")) {
            if (text.contains(">ENABLE<") && fix != null) {
                sendLocation(fix[0], fix[1]);
            }
        } else if (filter.equals("RECON_MUSIC_MESSAGE")) {
            musicState = text;
        } else if (filter.equals("com.elvotec.hud_phone_status_exchange.PHONE_STATUS_CHANGE")) {
            phoneState = text;
        } else if (filter.equals("com.elvotec.remotekeyboard.KEYBOARD_STATE_CHANGED")) {
            keyboardState = text;
        } else if (filter.equals("com.elvotec.lispxml.BluetoothReceiver_SECURE")) {
            keyboardText = decrypt(message.data);
        }
    }

    static String decrypt(byte[] data) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ZipCryptUtils.getKeyBytes(), "AES"),
                    new IvParameterSpec(ZipCryptUtils.getIvBytes()));
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(cipher.doFinal(data)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Sends a message under the intent filter the phone delivers it by. */
    public void send(Channel channel, String intentFilter, String text) throws IOException {
        HUDConnectivityMessage message = new HUDConnectivityMessage();
        message.sender = "HUD";
        message.intentFilter = intentFilter;
        message.data = text.getBytes();
        write(channel, new QueueMessage(intentFilter, message.serialize()));
    }

    /** Sends a file: whole when up to 300 KB, else in START / CONTINUED / END blocks. */
    public void sendFile(String tag, byte[] content) throws IOException {
        if (content.length <= BLOCK_SIZE) {
            write(Channel.FILE_CHANNEL, new QueueMessage(tag, android.util.Base64.encode(content, android.util.Base64.NO_WRAP)));
            return;
        }
        for (int offset = 0; offset < content.length; offset += BLOCK_SIZE) {
            int end = Math.min(content.length, offset + BLOCK_SIZE);
            String block = offset == 0 ? "START" : end == content.length ? "END" : "CONTINUED";
            write(Channel.FILE_CHANNEL, new QueueMessage(tag + BLOCK_MARK + block, java.util.Arrays.copyOfRange(content, offset, end)));
        }
    }

    public void requestKeyboard(String keyboardType, String label) throws IOException {
        send(Channel.OBJECT_CHANNEL, "com.elvotec.remotekeyboard.KEYBOARD_REQUEST",
                "<recon><show-keyboard type=\"" + keyboardType + "\" label=\"" + label + "\"/></recon>");
    }

    public void hideKeyboard() throws IOException {
        send(Channel.OBJECT_CHANNEL, "com.elvotec.remotekeyboard.KEYBOARD_REQUEST", "<recon><hide-keyboard/></recon>");
    }

    public void sendMusicControl(String action) throws IOException {
        send(Channel.OBJECT_CHANNEL, "RECON_MUSIC_MESSAGE",
                "<RECON_MUSIC_MESSAGE type=\"control\"><action>" + action + "</action></RECON_MUSIC_MESSAGE>");
    }

    public void requestShare(String statType, double value, long timestamp) throws IOException {
        send(Channel.OBJECT_CHANNEL, "com.elvotec.social.share", "<recon intent=\"com.elvotec.social.share\"><stat type=\""
                + statType + "\" value=\"" + value + "\" timestamp=\"" + timestamp + "\"/><network name=\"facebook\"/></recon>");
    }

    public void sendLocation(double lat, double lng) throws IOException {
        send(Channel.OBJECT_CHANNEL, "RECON_LOCATION_RELAY", "<RECON_LOCATION_RELAY><location lat=\"" + lat + "\" lng=\""
                + lng + "\" accuracy=\"5\" time=\"" + System.currentTimeMillis() + "\"/></RECON_LOCATION_RELAY>");
    }

    public void sendIdFile(byte[] content) throws IOException {
        idFile = content;
        sendFile("ID_FILE", content);
    }

    /** Connects to the phone's web access, once the phone's HUDWebService listens. */
    public void connectWeb() throws Exception {
        BluetoothServerSocket server = null;
        for (int i = 0; i < 500 && server == null; i++) {
            Thread.sleep(10);
            server = HUDHttpBTConnection.sppService == null ? null
                    : (BluetoothServerSocket) ReflectionHelpers.getField(HUDHttpBTConnection.sppService, "serverSocket");
        }
        BluetoothSocket socket = shadowOf(server).deviceConnected(device);
        toPhoneWeb = shadowOf(socket).getInputStreamFeeder();
        fromPhoneWeb = new DataInputStream(shadowOf(socket).getOutputStreamSink());
    }

    /** Goes from the phone's web access, as a HUD that is switched off does. */
    public void dropWeb() throws IOException {
        toPhoneWeb.close();
    }

    /**
     * Sends a request through the phone once it offers an id (a status header) and gives the
     * response: "ok " or "error " and the JSON the phone answers.
     */
    public synchronized String web(byte[] request) throws IOException {
        byte[] ready = readHeader(fromPhoneWeb);
        if (HUDBTHeaderFactory.getOption(ready) != 1) {
            return "error no id offered";
        }
        byte[] header = HUDBTHeaderFactory.createBodyHeader(request.length, 0);
        HUDBTHeaderFactory.setId(header, HUDBTHeaderFactory.getId(ready));
        toPhoneWeb.write(header);
        toPhoneWeb.write(request);
        toPhoneWeb.flush();
        boolean ok = HUDBTHeaderFactory.getOption(readHeader(fromPhoneWeb)) == 1;
        byte[] response = new byte[HUDBTHeaderFactory.getBodyLength(readHeader(fromPhoneWeb))];
        fromPhoneWeb.readFully(response);
        return (ok ? "ok " : "error ") + new String(response, "UTF-8");
    }

    /** Posts a trip (the web stand-in's seed format) for the user who registered this HUD. */
    String uploadTrip(byte[] trip) throws IOException {
        String url = System.getProperty("engage.api.scheme", "https") + "://" + System.getProperty("engage.api.host")
                + "/recon_units/trips.json";
        String form = "id_string=" + URLEncoder.encode(android.util.Base64.encodeToString(idFile, android.util.Base64.NO_WRAP), "UTF-8")
                + "&json=" + URLEncoder.encode(new String(trip, "UTF-8"), "UTF-8");
        try {
            return web(new JSONObject().put("url", url).put("method", "POST").put("body", form).toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static byte[] readHeader(DataInputStream in) throws IOException {
        byte[] header = new byte[32];
        in.readFully(header);
        if (!HUDBTHeaderFactory.isValidHeader(header)) {
            throw new IOException("bad header");
        }
        return header;
    }

    private synchronized void write(Channel channel, QueueMessage message) throws IOException {
        byte[] body = message.toBytes();
        byte[] header = HUDBTHeaderFactory.createBodyHeader(body.length, 0);
        HUDBTHeaderFactory.setId(header, (byte) channel.ordinal());
        toPhone.write(header);
        toPhone.write(body);
        toPhone.flush();
    }
}
