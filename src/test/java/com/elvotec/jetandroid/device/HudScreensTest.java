package com.elvotec.jetandroid.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.device.hudsettings.HudKeyboardActivity;
import com.elvotec.jetandroid.device.hudsettings.HudSettingsActivity;
import com.elvotec.jetandroid.device.hudsettings.HudSyncSettingsActivity;
import com.elvotec.jetandroid.device.pairing.DeviceDiscoveryDialog;
import com.elvotec.jetandroid.device.pairing.DevicePairingActivity;
import com.elvotec.jetandroid.device.pairing.DeviceSelectActivity;
import com.elvotec.jetandroid.device.pairing.DiscoveryFailedActivity;
import com.elvotec.jetandroid.device.pairing.PairingAttemptHelper;
import com.elvotec.jetandroid.services.EngageHudConnectivityService;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener.HUD_STATE;
import com.elvotec.mobilesdk.hudsync.HUDInfo;
import com.elvotec.mobilesdk.hudsync.TripSyncManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The HUD screens, with the stand-in HUD connected. */
@RunWith(RobolectricTestRunner.class)
public class HudScreensTest extends HudDeviceTest {

    String text(View root, int id) {
        // Reads the text of a TextView below root; any other view type fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void connectionScreenShowsTheHudAndItsButtonsDoWhatTheySay() throws Exception {
        HUDConnectionActivity screen = Robolectric.buildActivity(HUDConnectionActivity.class).setup().get();
        View connected = screen.findViewById(R.id.connectedView);
        // The status and subtitle come from the link's current state and from the name given to
        // the device in pairedHud.
        assertEquals("Connected", text(screen.findViewById(R.id.hud_connection_view), R.id.statusText));
        assertEquals("JET-7", text(screen.findViewById(R.id.hud_connection_view), R.id.subtitleText));
        assertEquals(View.VISIBLE, connected.getVisibility());
        assertEquals("Forget Jet", text(connected.findViewById(R.id.forget_button), R.id.item_text));

        // A queued trip gives the sync button something to fetch from the HUD.
        hud.trips.add("trip".getBytes());
        connected.findViewById(R.id.get_vitals_button).performClick();
        // A positive lastSyncTime marks the sync as done; the wait relies on it having started at
        // 0.
        await(() -> TripSyncManager.lastSyncTime > 0);
        assertTrue(text(connected, R.id.status_text).startsWith("Synced "));

        screen.findViewById(R.id.connectionContainer).performClick();
        assertEquals(HudSettingsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Stops recorded earlier are drained so the next getNextStoppedService returns the one
        // caused by the pair button.
        while (shadowOf(screen).getNextStoppedService() != null) {
            // the app's start stopped friend tracking
        }
        connected.findViewById(R.id.pair_button).performClick();
        // Pairing a new HUD first stops the link service that serves the current one.
        assertEquals(EngageHudConnectivityService.class.getName(),
                shadowOf(screen).getNextStoppedService().getComponent().getClassName());

        // a dropped connection: the screen shows it and offers pairing
        hud.drop();
        // The drop reaches the app in the background, so the state is polled; the screen then has
        // to show the disconnected text and hide the connected controls.
        await(() -> HUDConnectivityService.getHudState() == HUD_STATE.DISCONNECTED);
        assertEquals("Not connected", text(screen.findViewById(R.id.hud_connection_view), R.id.statusText));
        assertEquals(View.GONE, connected.getVisibility());
    }

    @Test
    public void hudSettingsShowModelVersionSerialAndCloseWhenTheHudDisconnects() throws Exception {
        HudSettingsActivity settings = Robolectric.buildActivity(HudSettingsActivity.class).setup().get();
        // The summaries are the model, version and serial the HudDevice was constructed with in
        // pairedHud.
        assertEquals("Jet", settings.findPreference("pref_key_device_model").getSummary());
        assertEquals("4.2", settings.findPreference("pref_key_device_version").getSummary());
        assertEquals("JET-7", settings.findPreference("pref_key_device_serial_number").getSummary());
        HudSyncSettingsActivity sync = Robolectric.buildActivity(HudSyncSettingsActivity.class).setup().get();
        assertFalse(settings.isFinishing() || sync.isFinishing());
        hud.drop();
        // Both settings screens finish on their own once the HUD drops; before that neither is
        // finishing.
        await(() -> settings.isFinishing() && sync.isFinishing());
    }

    @Test
    public void keyboardRequestOpensTheKeyboardWhoseTextGoesToTheHud() throws Exception {
        // A keyboard request from the HUD starts HudKeyboardActivity outside any screen, so the
        // test waits for the intent in the application's queue and builds the activity from it.
        hud.requestKeyboard("password", "PIN");
        Application app = (Application) context;
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent request = shadowOf(app).getNextStartedActivity();
        HudKeyboardActivity keyboard = Robolectric.buildActivity(HudKeyboardActivity.class, request).setup().get();
        // The HUD is told when the keyboard shows; the wait needs a reported state containing
        // "visible".
        await(() -> hud.keyboardState != null && hud.keyboardState.contains("visible"));
        EditText field = keyboard.findViewById(R.id.password_input).findViewById(R.id.userPassword);
        assertEquals("PIN", field.getHint().toString());
        field.setText("1234");
        // The send action both closes the keyboard screen and sends the field's text to the HUD.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(keyboard.isFinishing());
        await(() -> hud.keyboardText != null);
        // The text reaches the HUD inside markup, so it is looked for between a closing and an
        // opening bracket; the full received text is the failure message.
        assertTrue(hud.keyboardText, hud.keyboardText.contains(">1234<"));

        // a hide request closes it, and so does a dropped connection
        HudKeyboardActivity number = Robolectric.buildActivity(HudKeyboardActivity.class,
                new Intent().putExtra("extra_keyboard_type", "number")).setup().get();
        hud.hideKeyboard();
        // isFinishing is polled because the hide request travels from the HUD to the screen in the
        // background.
        await(number::isFinishing);
        // a request without a known type gets the text field
        HudKeyboardActivity untyped = Robolectric.buildActivity(HudKeyboardActivity.class, new Intent()).setup().get();
        // Without extra_keyboard_type the generic input is the view shown.
        assertEquals(View.VISIBLE, untyped.findViewById(R.id.generic_input).getVisibility());
        HudKeyboardActivity text = Robolectric.buildActivity(HudKeyboardActivity.class,
                new Intent().putExtra("extra_keyboard_type", "generic")).setup().get();
        hud.drop();
        await(text::isFinishing);
    }

    BluetoothDevice found(String address, String name, int deviceClass) {
        // Sets the device's name and class on its shadow, then broadcasts ACTION_FOUND as
        // discovery would; idle delivers the broadcast to receivers on the main looper before the
        // caller checks the list.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, deviceClass)));
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    @Test
    public void pairingANewHudListsOnlyGlassesAndHandsTheBondedAddressBack() throws Exception {
        // The shadow adapter reports Bluetooth as enabled for the pairing screens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        HUDConnectionActivity hudScreen = Robolectric.buildActivity(HUDConnectionActivity.class).setup().get();
        hudScreen.onPairRequested();
        // The select screen is started for a result; the request intent is kept because
        // receiveResult needs it to match the reply later.
        Intent selectIntent = shadowOf(hudScreen).getNextStartedActivityForResult().intent;
        DeviceSelectActivity select = Robolectric.buildActivity(DeviceSelectActivity.class, selectIntent).setup().get();
        select.findViewById(R.id.hud_jet_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DeviceDiscoveryDialog dialog = (DeviceDiscoveryDialog) select.getSupportFragmentManager()
                .findFragmentByTag(DeviceDiscoveryDialog.TAG);
        // Of the two devices found, the one named "Phone" with a different class value is left
        // out, so the list below has one row.
        found("00:11:22:33:44:66", "Phone", 0x020C);
        BluetoothDevice jet = found("00:11:22:33:44:77", "JET-8", 0x0714);
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        assertEquals(1, list.getAdapter().getCount());
        // Picking row 0 makes the select screen start the pairing screen for a result, carrying
        // the HUD type.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent pairIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(HUDInfo.HudType.JET, pairIntent.getSerializableExtra("intent_hud_type"));

        // setCreatedBond(true) makes the shadow device's createBond call succeed.
        shadowOf(jet).setCreatedBond(true);
        DevicePairingActivity pairing = Robolectric.buildActivity(DevicePairingActivity.class, pairIntent).setup().get();
        // another device's bond does not end the pairing
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66"))
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pairing.isFinishing());
        // This broadcast carries no device at all, only the previous and new bond states, and
        // still ends the pairing, so the screen accepts a bond change without EXTRA_DEVICE.
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pairing.isFinishing());
        // the address goes back down the chain and the HUD link is started with it
        shadowOf(select).receiveResult(pairIntent, Activity.RESULT_OK, shadowOf(pairing).getResultIntent());
        // The pairing result finishes the select screen, whose own result is then handed to the
        // connection screen the same way.
        assertTrue(select.isFinishing());
        shadowOf(hudScreen).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Intent started;
        // The connection screen may start other services first; started services are skipped until
        // one carries the device address.
        do {
            started = shadowOf(hudScreen).getNextStartedService();
        } while (started.getStringExtra("intent_device_address") == null);
        assertEquals(EngageHudConnectivityService.class.getName(), started.getComponent().getClassName());
        assertEquals("00:11:22:33:44:77", started.getStringExtra("intent_device_address"));
    }

    @Test
    public void discoveryFindingNothingOffersRetryAndHelpFromTheSecondFailure() throws Exception {
        // The failure count is a process static, so it is zeroed here before the first failure.
        ReflectionHelpers.setStaticField(PairingAttemptHelper.class, "failedAttempts", 0);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DeviceSelectActivity select = Robolectric.buildActivity(DeviceSelectActivity.class).setup().get();
        // Discovery for this HUD type starts; the finished broadcast with nothing found makes the
        // select screen open DiscoveryFailedActivity for a result.
        select.findViewById(R.id.hud_snow2_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent failedIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        DiscoveryFailedActivity failed = Robolectric.buildActivity(DiscoveryFailedActivity.class, failedIntent).setup().get();
        assertEquals("No Snow2 found", text(failed.getWindow().getDecorView(), R.id.content_title));
        // Retry opens the discovery dialog again, inside the failed screen itself.
        failed.findViewById(R.id.retry_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed.getSupportFragmentManager().findFragmentByTag(DeviceDiscoveryDialog.TAG) != null);

        // backing out twice: the second failure offers the Bluetooth settings and the FAQ
        ShadowAlertDialog.reset();
        // ShadowAlertDialog.reset cleared the record of shown dialogs, so the null check after
        // this first canceled result sees only what it shows: no dialog.
        shadowOf(select).receiveResult(failedIntent, Activity.RESULT_CANCELED, null);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // The second canceled result is the one that shows the "Pairing failed" dialog.
        shadowOf(select).receiveResult(failedIntent, Activity.RESULT_CANCELED, null);
        assertEquals("Pairing failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
