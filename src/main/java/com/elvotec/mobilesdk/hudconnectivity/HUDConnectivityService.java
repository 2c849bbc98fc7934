/*
 * Runs as a service that owns the BTTransportManager and one BTConnector per channel. Outgoing
 * messages arrive as app-internal broadcasts on the channel actions. They are dropped unless the
 * HUD is connected, otherwise queued on that channel's connector. Transport callbacks arrive on
 * the reader thread and are posted to the main thread, where state changes are broadcast and
 * incoming bodies are decoded. File-channel bodies are reassembled and saved before delivery; the
 * others are re-broadcast directly. hudState is static, so getHudState reports the running
 * service's state to any caller.
 */
package com.elvotec.mobilesdk.hudconnectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.elvotec.mobilesdk.EngageSdkService;
import com.elvotec.mobilesdk.btconnectivity.BTConnector;
import com.elvotec.mobilesdk.btconnectivity.QueueMessage;
import com.elvotec.mobilesdk.bttransport.BTTransportManager;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener.HUD_STATE;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's link to the HUD. It connects to the paired HUD, writes the messages that
 * HUDConnectivityHelper broadcasts on each channel to it, re-broadcasts each message from the HUD
 * under its intentFilter (extra "message": the serialized HUDConnectivityMessage; a file arrives
 * as the path of its local copy) and broadcasts HUD_STATE_CHANGED ("state") on each state change.
 * The HUD's address can be given as the start intent's extra "intent_device_address"; else the
 * first bonded wearable is used.
 */
public class HUDConnectivityService extends EngageSdkService implements BTTransportManager.Listener {

    private static final String TAG = HUDConnectivityService.class.getSimpleName();

    /**
     * Each ordinal is both the frame id on the socket and the index into channelActions, so this
     * order must match both of them.
     */
    public enum Channel {COMMAND_CHANNEL, OBJECT_CHANNEL, FILE_CHANNEL}

    static final String[] channelActions = {"com.elvotec.mobilesdk.hudconnectivity.channel.command",
            "com.elvotec.mobilesdk.hudconnectivity.channel.object",
            "com.elvotec.mobilesdk.hudconnectivity.channel.file"};
    /**
     * Separates a file's tag from its block name inside a queued tag, as tag + BLOCK_MARK +
     * "START".
     */
    static final String BLOCK_MARK = "|qpwoalskzmn";

    /**
     * Written only through setState; volatile because other threads read it through getHudState.
     */
    private static volatile HUD_STATE hudState = HUD_STATE.DISCONNECTED;

    protected BTTransportManager transportManager;
    private final Map<Channel, BTConnector> connectors = new EnumMap<Channel, BTConnector>(Channel.class);
    /**
     * Holds partial files keyed by tag. It is touched only in runnables posted to the main looper,
     * so it needs no locking.
     */
    private final Map<String, ByteArrayOutputStream> fileBlocks = new HashMap<String, ByteArrayOutputStream>();
    private Handler handler;

    public static HUD_STATE getHudState() {
        return hudState;
    }

    private final BroadcastReceiver channelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for the channelActions, so the action's index is
            // always found.
            Channel channel = Channel.values()[java.util.Arrays.asList(channelActions).indexOf(intent.getAction())];
            byte[] raw = intent.getByteArrayExtra(HUDConnectivityMessage.EXTRA_KEY);
            // Messages sent while connecting or disconnected are discarded, not held for later.
            if (raw == null || hudState != HUD_STATE.CONNECTED) {
                Log.debug(TAG, "Dropping message on " + channel + ", HUD state: " + hudState);
                return;
            }
            HUDConnectivityMessage message;
            try {
                message = new HUDConnectivityMessage(raw);
            } catch (IllegalArgumentException e) {
                Log.error(TAG, "Unreadable message on " + channel + ": " + e.getMessage());
                return;
            }
            // the file channel carries the file at the path held in the data
            connectors.get(channel).add(new QueueMessage(message.intentFilter,
                    channel == Channel.FILE_CHANNEL ? message.data : raw));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Transport callbacks run on the reader thread; this handler moves their work onto the
        // main thread.
        handler = new Handler(Looper.getMainLooper());
        transportManager = new BTTransportManager(this);
        for (Channel channel : Channel.values()) {
            connectors.put(channel, BTConnector.forChannel(this, channel, transportManager));
            registerAppReceiver(this, channelReceiver, new IntentFilter(channelActions[channel.ordinal()]));
        }
    }

    /**
     * Registers receiver for broadcasts that this app sends, so other apps cannot reach it.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a disconnected service starts a connection, so repeated start commands while
        // connecting or connected change nothing.
        if (hudState == HUD_STATE.DISCONNECTED) {
            BluetoothDevice device = null;
            String address = intent != null ? intent.getStringExtra("intent_device_address") : null;
            if (address != null) {
                device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            } else {
                List<BluetoothDevice> wearables = BTUtil.getBondedWearables();
                device = wearables.isEmpty() ? null : wearables.get(0);
            }
            if (device != null) {
                connect(device);
            } else {
                Log.warn(TAG, "No paired HUD to connect to");
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public final void connect(BluetoothDevice device) {
        Log.info(TAG, "Connecting to " + device.getAddress());
        // CONNECTING is set before the transport thread starts, so a start command that arrives in
        // the meantime does not connect again.
        setState(HUD_STATE.CONNECTING);
        transportManager.connect(device);
    }

    public final void disconnect() {
        transportManager.disconnect();
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops new messages from being queued while the transport and
        // connectors shut down.
        unregisterReceiver(channelReceiver);
        transportManager.disconnect();
        for (BTConnector connector : connectors.values()) {
            connector.stop();
        }
        // The DISCONNECTED that onDisconnected posts later is then ignored by setState as
        // unchanged.
        setState(HUD_STATE.DISCONNECTED);
        super.onDestroy();
    }

    @Override
    public final void onConnected() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setState(HUD_STATE.CONNECTED);
            }
        });
    }

    @Override
    public final void onDisconnected() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Blocks of files cut off by the disconnect are discarded, so a new connection
                // starts with no partial files.
                fileBlocks.clear();
                setState(HUD_STATE.DISCONNECTED);
            }
        });
    }

    @Override
    public final void onReceived(final Channel channel, final byte[] body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every body is a QueueMessage; on the command and object channels its data is
                    // a serialized HUDConnectivityMessage.
                    QueueMessage queued = QueueMessage.fromBytes(body);
                    if (channel == Channel.FILE_CHANNEL) {
                        receiveFile(queued);
                    } else {
                        onMessage(new HUDConnectivityMessage(queued.data));
                    }
                } catch (IOException | IllegalArgumentException e) {
                    Log.error(TAG, "Unreadable message on " + channel + ": " + e.getMessage());
                }
            }
        });
    }

    /**
     * A file comes in one message (Base64) or in START / CONTINUED / END blocks; once whole it is
     * stored in the cache directory and its path delivered under the tag.
     */
    final void receiveFile(QueueMessage queued) throws IOException {
        // Example: a tag of "photo" + BLOCK_MARK + "CONTINUED" gives tag "photo" and block
        // "CONTINUED"; a tag without the mark is a whole file.
        int mark = queued.tag.indexOf(BLOCK_MARK);
        String tag = mark < 0 ? queued.tag : queued.tag.substring(0, mark);
        byte[] content;
        if (mark < 0) {
            content = QueueMessage.decode(queued.data);
        } else {
            String block = queued.tag.substring(mark + BLOCK_MARK.length());
            if (block.equals("START")) {
                // A new START replaces any unfinished buffer for the same tag and drops its
                // blocks.
                fileBlocks.put(tag, new ByteArrayOutputStream());
            }
            ByteArrayOutputStream blocks = fileBlocks.get(tag);
            if (blocks == null) {
                throw new IOException("File block without a start: " + queued.tag);
            }
            // The START block's data is kept too, and any block name other than END only appends
            // and waits.
            blocks.write(queued.data);
            if (!block.equals("END")) {
                return;
            }
            content = fileBlocks.remove(tag).toByteArray();
        }
        // a file of its own per receipt, so a later file with the same tag cannot overwrite it
        File file = File.createTempFile(tag.replaceAll("[^A-Za-z0-9._-]", "_") + "_", null, getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content);
        } finally {
            out.close();
        }
        HUDConnectivityMessage message = new HUDConnectivityMessage();
        message.sender = TAG;
        message.intentFilter = tag;
        // The path bytes use the platform default charset; receivers read the path back from data.
        message.data = file.getAbsolutePath().getBytes();
        onMessage(message);
    }

    /**
     * Delivers a message from the HUD to the app's receivers.
     */
    protected void onMessage(HUDConnectivityMessage message) {
        Log.debug(TAG, "Received " + message);
        Intent intent = new Intent(message.intentFilter);
        intent.putExtra(HUDConnectivityMessage.EXTRA_KEY, message.serialize());
        sendBroadcast(intent);
    }

    final void setState(HUD_STATE state) {
        // Repeated states produce no broadcast, so listeners see each change once.
        if (state == hudState) {
            return;
        }
        hudState = state;
        Intent intent = new Intent("HUD_STATE_CHANGED");
        // The state goes out as its ordinal, so receivers compare it with HUD_STATE ordinals.
        intent.putExtra("state", state.ordinal());
        sendBroadcast(intent);
        onStateChanged(state);
    }

    /**
     * Called on the main thread after each state change.
     */
    protected void onStateChanged(HUD_STATE state) {
    }
}
