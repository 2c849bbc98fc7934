/*
 * Runs the app's HUD connectivity service against a simulated HUD attached at a Bluetooth address,
 * covering connection states and the HUD info, messages on the command, object and file channels,
 * block transfer of a large file, ID files and keyboard requests sent by the HUD, music control,
 * trip sync and a dropped link. Setup resets the helper singleton, registers listeners for state
 * changes and for broadcasts from the HUD, then starts the service and waits for CONNECTED
 * together with the first HUD message. Tests poll by idling the main looper, where the service
 * delivers results, and teardown destroys the service and releases process singletons.
 */
package com.elvotec.mobilesdk.hudconnectivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import android.support.v4.content.LocalBroadcastManager;

import com.elvotec.huddevice.HudDevice;
import com.elvotec.jetandroid.StartTest;
import com.elvotec.jetandroid.device.hudsettings.HudKeyboardActivity;
import com.elvotec.jetandroid.services.EngageHudConnectivityService;
import com.elvotec.mobilesdk.common.FileUtils;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService.Channel;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener.HUD_STATE;
import com.elvotec.mobilesdk.hudsync.HUDInfo;
import com.elvotec.mobilesdk.hudsync.TripSyncBroadcastReceiver;
import com.elvotec.mobilesdk.hudsync.TripSyncManager;
import com.elvotec.mobilesdk.mediaplayer.EngageAudioController;
import com.elvotec.mobilesdk.remotekeyboard.KeyboardRequestMessage;
import com.elvotec.mobilesdk.remotekeyboard.RemoteKeyboardRequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HUDConnectivityServiceTest {

    Context context = RuntimeEnvironment.getApplication();
    HudDevice hud;
    ServiceController<EngageHudConnectivityService> service;
    /**
     * HUD info parcels from the local broadcast, in arrival order.
     */
    final List<HUDInfo> hudInfos = new ArrayList<HUDInfo>();
    /**
     * Every state change in order, including the states reported before the link is up.
     */
    final List<HUD_STATE> states = new ArrayList<HUD_STATE>();
    /**
     * HUD_INFO and ID_FILE broadcasts; their count is what await compares against.
     */
    final List<Intent> fromHud = new ArrayList<Intent>();

    @Before
    public void connect() throws Exception {
        // Clears the cached helper so getInstance in this test creates a new one instead of
        // reusing one from an earlier test.
        ReflectionHelpers.setStaticField(HUDConnectivityHelper.class, "instance", null);
        // Same address as the intent extra given to the service below.
        hud = new HudDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), "Jet", "JET-7", "4.2");
        hud.attach();
        // Registered before the service starts so DISCONNECTED and CONNECTING are recorded too.
        new HUDStateUpdateListener() {
            @Override
            public void onStateChanged(HUD_STATE newState) {
                states.add(newState);
            }
        }.register(context);
        BroadcastReceiver collector = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                fromHud.add(intent);
            }
        };
        // One receiver for both actions; each intent carries the raw message bytes under
        // "message".
        context.registerReceiver(collector, new IntentFilter("HUD_INFO"));
        context.registerReceiver(collector, new IntentFilter("ID_FILE"));
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                hudInfos.add((HUDInfo) intent.getParcelableExtra("hud_info_data"));
            }
        }, new IntentFilter("com.elvotec.mobilesdk.hudsync.HudInfoBroadcastReceiver"));
        // create then startCommand runs the service's onCreate and onStartCommand, with flags 0
        // and start id 1.
        service = Robolectric.buildService(EngageHudConnectivityService.class,
                new Intent().putExtra("intent_device_address", "00:11:22:33:44:55")).create().startCommand(0, 1);
        // Connected plus one message: the HUD info sent when the link comes up.
        await(HUD_STATE.CONNECTED, 1);
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        StartTest.releaseProcessSingletons();
    }

    /** Idles the main looper until the state is reached and n messages from the HUD have arrived. */
    void await(HUD_STATE state, int messages) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds; on timeout it returns quietly and the
        // caller's assertions report the failure.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (HUDConnectivityService.getHudState() == state && fromHud.size() >= messages) {
                return;
            }
            Thread.sleep(10);
        }
    }

    byte[] message(Intent intent) {
        // The extra holds a serialized message; parsing it back yields the payload bytes.
        return new HUDConnectivityMessage(intent.getByteArrayExtra("message")).data;
    }

    @Test
    public void connectingReportsConnectedAndTheHudInfo() {
        assertEquals(HUD_STATE.DISCONNECTED, states.get(0));
        assertEquals(HUD_STATE.CONNECTING, states.get(1));
        assertEquals(HUD_STATE.CONNECTED, states.get(states.size() - 1));
        // The first message from the HUD is its info as XML text, read with parseXmlText and no
        // default.
        String info = new String(message(fromHud.get(0)));
        assertEquals("Jet", HUDInfo.parseXmlText(info, "type", null));
        assertEquals("4.2", HUDInfo.parseXmlText(info, "version", null));
        // The name comes from the HUD info parcel and is also kept by the service's static
        // accessor.
        assertEquals("JET-7", hudInfos.get(0).hudName);
        assertEquals("JET-7", EngageHudConnectivityService.getHudInfo().hudName);
    }

    @Test
    public void messagesGoOnEachChannelAndComeBackAsBroadcasts() throws Exception {
        HUDConnectivityHelper helper = HUDConnectivityHelper.getInstance(context);
        // Each message carries its intentFilter as a tag and its payload as text; the HUD side
        // records the channel each one came in on.
        for (Channel channel : new Channel[]{Channel.COMMAND_CHANNEL, Channel.OBJECT_CHANNEL}) {
            HUDConnectivityMessage message = new HUDConnectivityMessage();
            message.intentFilter = "TEST_" + channel;
            message.data = ("<recon>" + channel + "</recon>").getBytes();
            helper.sendMessage(message, channel);
            // Lets the helper's main-thread work send the message before the device is asked for
            // what it received.
            shadowOf(Looper.getMainLooper()).idle();
            HudDevice.Received received = hud.next(5);
            assertEquals(channel, received.channel);
            assertEquals("TEST_" + channel, received.tag);
            assertEquals("<recon>" + channel + "</recon>", received.text());
        }
        File file = new File(context.getCacheDir(), "small.bin");
        writeFile(file, "small file".getBytes());
        HUDConnectivityMessage fileMessage = new HUDConnectivityMessage();
        fileMessage.intentFilter = "TEST_FILE";
        // On the file channel the payload is a file path; the HUD receives the file's contents,
        // not the path.
        fileMessage.data = file.getAbsolutePath().getBytes();
        helper.sendMessage(fileMessage, Channel.FILE_CHANNEL);
        shadowOf(Looper.getMainLooper()).idle();
        HudDevice.Received received = hud.next(5);
        assertEquals("TEST_FILE", received.tag);
        assertEquals("small file", received.text());

        final List<KeyboardRequestMessage> requests = new ArrayList<KeyboardRequestMessage>();
        new RemoteKeyboardRequestListener() {
            @Override
            public void onKeyboardRequest(KeyboardRequestMessage requestMessage) {
                requests.add(requestMessage);
            }
        }.register(context);
        // A request from the HUD reaches the registered listener and also starts the keyboard
        // activity with the label as an extra.
        hud.requestKeyboard("password", "PIN");
        // Up to 500 rounds of 10 ms waiting for the listener.
        for (int i = 0; i < 500 && requests.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("show", requests.get(0).action);
        assertEquals("password", requests.get(0).type);
        // Robolectric records activities started on the application; the next one must be the
        // keyboard screen.
        Intent keyboard = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HudKeyboardActivity.class.getName(), keyboard.getComponent().getClassName());
        assertEquals("PIN", keyboard.getStringExtra("extra_keyboard_label"));
    }

    @Test
    public void filesOver300KbGoInBlocksAndArriveWhole() throws Exception {
        // 700 KiB of random bytes, seeded with 7 so every run sends the same content.
        byte[] content = new byte[700 * 1024];
        new Random(7).nextBytes(content);
        File file = new File(context.getCacheDir(), "trip.bin");
        writeFile(file, content);
        HUDConnectivityMessage message = new HUDConnectivityMessage();
        message.intentFilter = "TEST_FILE";
        message.data = file.getAbsolutePath().getBytes();
        HUDConnectivityHelper.getInstance(context).sendMessage(message, Channel.FILE_CHANNEL);
        shadowOf(Looper.getMainLooper()).idle();
        HudDevice.Received received = hud.next(10);
        // Three blocks matches a block size of 300 KiB: 300 + 300 + 100 KiB; the reassembled bytes
        // must equal the original exactly.
        assertEquals(3, received.blocks);
        assertArrayEquals(content, received.data);

        // The HUD sends the same bytes back as an ID file; waiting for two messages skips past the
        // HUD info.
        hud.sendIdFile(content);
        await(HUD_STATE.CONNECTED, 2);
        Intent idFile = fromHud.get(1);
        assertEquals("ID_FILE", idFile.getAction());
        // The ID_FILE payload is a path to a local file holding the received bytes.
        assertArrayEquals(content, FileUtils.readFileBytes(new File(new String(message(idFile)))));
    }

    @Test
    public void musicControlFromTheHudChangesTheVolumeAndTheStateGoesBack() throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Flags 0 shows no UI; the volume starts at 5 so one step up gives 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // the app's service serves the HUD's music controls through its own EngageAudioController
        hud.sendMusicControl("VOLUME_UP");
        hud.sendMusicControl("GET_PLAYER_STATE");
        // Polls until the HUD has received a player state reply.
        for (int i = 0; i < 500 && hud.musicState == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The reply reports volume as current over max as a float, rendered by string
        // concatenation, so the expected text is built the same way; on failure the assertion
        // message shows the whole state.
        float fraction = 6f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertTrue(hud.musicState, hud.musicState.contains("type=\"status\"><volume>" + fraction + "</volume>"));
    }

    @Test
    public void tripSyncPullsTheTripFilesFromTheHud() throws Exception {
        // Clears the sync manager singleton so getInstance creates a fresh one for this test.
        ReflectionHelpers.setStaticField(TripSyncManager.class, "instance", null);
        // Trip files the simulated HUD hands out during sync.
        hud.trips.add("trip one".getBytes());
        hud.trips.add("trip two".getBytes());
        final List<Boolean> results = new ArrayList<Boolean>();
        new TripSyncBroadcastReceiver() {
            public void onSyncInProgress() {
            }

            public void onSyncResult(boolean success) {
                results.add(success);
            }

            public void onSyncError(String error) {
            }
        }.register(context);
        TripSyncManager.getInstance(context).startSync();
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one result, and it is a success.
        assertEquals("[true]", results.toString());
        assertTrue(TripSyncManager.lastSyncTime > 0);
        List<String> trips = new ArrayList<String>();
        // Synced trips land as files in this private directory; listFiles gives no fixed order,
        // hence the sort.
        for (File trip : context.getDir("EngageTripTransfer", Context.MODE_PRIVATE).listFiles()) {
            trips.add(new String(FileUtils.readFileBytes(trip)));
        }
        java.util.Collections.sort(trips);
        assertEquals("[trip one, trip two]", trips.toString());
    }

    @Test
    public void droppedConnectionReportsDisconnected() throws Exception {
        hud.drop();
        // One message is already present from setup, so only the state decides when this returns.
        await(HUD_STATE.DISCONNECTED, 1);
        assertEquals(HUD_STATE.DISCONNECTED, HUDConnectivityService.getHudState());
        assertEquals(HUD_STATE.DISCONNECTED, states.get(states.size() - 1));
    }

    static void writeFile(File file, byte[] content) throws Exception {
        // Creates or truncates the file and writes the whole array.
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
    }
}
