package com.elvotec.jetandroid.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.device.hudsettings.HudKeyboardActivity;
import com.elvotec.jetandroid.device.hudsettings.HudSettingsActivity;
import com.elvotec.jetandroid.device.hudsettings.HudSyncSettingsActivity;
import com.elvotec.jetandroid.services.EngageHudConnectivityService;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener.HUD_STATE;
import com.elvotec.mobilesdk.hudsync.TripSyncManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The HUD screens, with the stand-in HUD connected. */
@RunWith(RobolectricTestRunner.class)
public class HudScreensTest extends HudDeviceTest {

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void connectionScreenShowsTheHudAndItsButtonsDoWhatTheySay() throws Exception {
        HUDConnectionActivity screen = Robolectric.buildActivity(HUDConnectionActivity.class).setup().get();
        View connected = screen.findViewById(R.id.connectedView);
        assertEquals("Connected", text(screen.findViewById(R.id.hud_connection_view), R.id.statusText));
        assertEquals("JET-7", text(screen.findViewById(R.id.hud_connection_view), R.id.subtitleText));
        assertEquals(View.VISIBLE, connected.getVisibility());
        assertEquals("Forget Jet", text(connected.findViewById(R.id.forget_button), R.id.item_text));

        hud.trips.add("trip".getBytes());
        connected.findViewById(R.id.get_vitals_button).performClick();
        await(() -> TripSyncManager.lastSyncTime > 0);
        assertTrue(text(connected, R.id.status_text).startsWith("Synced "));

        screen.findViewById(R.id.connectionContainer).performClick();
        assertEquals(HudSettingsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        while (shadowOf(screen).getNextStoppedService() != null) {
            // the app's start stopped friend tracking
        }
        connected.findViewById(R.id.pair_button).performClick();
        assertEquals(EngageHudConnectivityService.class.getName(),
                shadowOf(screen).getNextStoppedService().getComponent().getClassName());

        // a dropped connection: the screen shows it and offers pairing
        hud.drop();
        await(() -> HUDConnectivityService.getHudState() == HUD_STATE.DISCONNECTED);
        assertEquals("Not connected", text(screen.findViewById(R.id.hud_connection_view), R.id.statusText));
        assertEquals(View.GONE, connected.getVisibility());
    }

    @Test
    public void hudSettingsShowModelVersionSerialAndCloseWhenTheHudDisconnects() throws Exception {
        HudSettingsActivity settings = Robolectric.buildActivity(HudSettingsActivity.class).setup().get();
        assertEquals("Jet", settings.findPreference("pref_key_device_model").getSummary());
        assertEquals("4.2", settings.findPreference("pref_key_device_version").getSummary());
        assertEquals("JET-7", settings.findPreference("pref_key_device_serial_number").getSummary());
        HudSyncSettingsActivity sync = Robolectric.buildActivity(HudSyncSettingsActivity.class).setup().get();
        assertFalse(settings.isFinishing() || sync.isFinishing());
        hud.drop();
        await(() -> settings.isFinishing() && sync.isFinishing());
    }

    @Test
    public void keyboardRequestOpensTheKeyboardWhoseTextGoesToTheHud() throws Exception {
        hud.requestKeyboard("password", "PIN");
        Application app = (Application) context;
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent request = shadowOf(app).getNextStartedActivity();
        HudKeyboardActivity keyboard = Robolectric.buildActivity(HudKeyboardActivity.class, request).setup().get();
        await(() -> hud.keyboardState != null && hud.keyboardState.contains("visible"));
        EditText field = keyboard.findViewById(R.id.password_input).findViewById(R.id.userPassword);
        assertEquals("PIN", field.getHint().toString());
        field.setText("1234");
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(keyboard.isFinishing());
        await(() -> hud.keyboardText != null);
        assertTrue(hud.keyboardText, hud.keyboardText.contains(">1234<"));

        // a hide request closes it, and so does a dropped connection
        HudKeyboardActivity number = Robolectric.buildActivity(HudKeyboardActivity.class,
                new Intent().putExtra("extra_keyboard_type", "number")).setup().get();
        hud.hideKeyboard();
        await(number::isFinishing);
        HudKeyboardActivity text = Robolectric.buildActivity(HudKeyboardActivity.class,
                new Intent().putExtra("extra_keyboard_type", "generic")).setup().get();
        hud.drop();
        await(text::isFinishing);
    }
}
