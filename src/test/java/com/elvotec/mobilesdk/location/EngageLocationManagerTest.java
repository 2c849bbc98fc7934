/*
 * Checks that the location manager delivers the HUD's fix while a HUD is connected and the phone's
 * own fix after the link drops. A simulated HUD with a preset fix is attached, the connectivity
 * service is started for its address, and one listener collects every location it receives.
 * Singletons are released after the test.
 */
package com.elvotec.mobilesdk.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.elvotec.huddevice.HudDevice;
import com.elvotec.jetandroid.StartTest;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener.HUD_STATE;
import com.google.android.gms.location.LocationListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class EngageLocationManagerTest {

    /**
     * Every location delivered to the listener, in order.
     */
    final List<Location> locations = new ArrayList<Location>();

    @After
    public void release() throws Exception {
        StartTest.releaseProcessSingletons();
    }

    void await(HUD_STATE state) throws InterruptedException {
        // Up to 500 rounds of 10 ms until the state matches and at least one location has arrived;
        // once a location exists, only the state matters.
        for (int i = 0; i < 500 && (HUDConnectivityService.getHudState() != state || locations.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void hudLocationWhileConnectedThenThePhoneFix() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HudDevice hud = new HudDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), "Jet", "JET-7", "4.2");
        // Latitude and longitude the HUD reports.
        hud.fix = new double[]{49.5, -123.1};
        hud.attach();
        ServiceController<HUDConnectivityService> service = Robolectric.buildService(HUDConnectivityService.class,
                new Intent().putExtra("intent_device_address", "00:11:22:33:44:55")).create().startCommand(0, 1);
        EngageLocationManager.getInstance(context).addListener(new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locations.add(location);
            }
        });
        await(HUD_STATE.CONNECTED);
        // The first location comes from the HUD, with provider name "MOD Live" and the HUD's
        // latitude.
        assertEquals("MOD Live", locations.get(0).getProvider());
        assertEquals(49.5, locations.get(0).getLatitude(), 1e-6);

        hud.drop();
        await(HUD_STATE.DISCONNECTED);
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(10);
        phone.setLongitude(20);
        // Robolectric's location manager shadow delivers a GPS fix as the phone would; idling then
        // runs its listeners.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(phone);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest location is the phone fix, with latitude 10.
        assertEquals(10, locations.get(locations.size() - 1).getLatitude(), 1e-6);
        service.destroy();
    }
}
