package com.elvotec.jetandroid.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.elvotec.huddevice.HudDevice;
import com.elvotec.jetandroid.services.EngageHudConnectivityService;
import com.elvotec.mobilesdk.engageweb.StandInServerTest;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener.HUD_STATE;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Tests with the stand-in HUD paired and the app's HUD link connected to it, against the stand-in
 * web server. The link's helpers are process singletons holding the application; each test gets
 * fresh ones.
 */
public abstract class HudDeviceTest extends StandInServerTest {

    public static final String ADDRESS = "00:11:22:33:44:55";

    protected final Context context = RuntimeEnvironment.getApplication();
    protected HudDevice hud;
    protected ServiceController<EngageHudConnectivityService> link;

    @Before
    public void connectHud() throws Exception {
        hud = pairedHud();
        link = connect(ADDRESS);
    }

    @After
    public void releaseHud() throws Exception {
        link.destroy();
    }

    /** A Jet bonded to the phone as wearable glasses, listening at the far end of its socket. */
    public static HudDevice pairedHud() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("JET-7");
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, 0x0714)));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        HudDevice hud = new HudDevice(device, "Jet", "JET-7", "4.2");
        hud.attach();
        return hud;
    }

    /** Starts the app's HUD link with the address, as the connection screen does, and waits for the HUD's info. */
    public static ServiceController<EngageHudConnectivityService> connect(String address) throws Exception {
        ServiceController<EngageHudConnectivityService> link = Robolectric.buildService(EngageHudConnectivityService.class,
                new Intent().putExtra("intent_device_address", address)).create().startCommand(0, 1);
        await(() -> HUDConnectivityService.getHudState() == HUD_STATE.CONNECTED
                && EngageHudConnectivityService.getHudInfo() != null);
        return link;
    }
}
