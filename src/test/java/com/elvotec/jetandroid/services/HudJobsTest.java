/*
 * Robolectric tests of the background work the phone does for a connected HUD. They build on
 * HudDeviceTest, whose hud object sends messages as the HUD and queues what the phone sends back
 * in hud.received. seed() extends the base seed with HUD data: an ephemeris, a custom dashboard
 * and a firmware release. fromPhone drains that queue until it meets the wanted tag and discards
 * everything before it, so tests read the phone's messages in the order they expect them. The
 * tests cover music keys, sharing requested from the HUD, ID-file registration and file pushes,
 * dashboard sync, web access through HUDWebService, trip sync and the hand-over of location fixes.
 */
package com.elvotec.jetandroid.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.elvotec.huddevice.HudDevice;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.device.HudDeviceTest;
import com.elvotec.jetandroid.main.HudUpdateActivity;
import com.elvotec.jetandroid.main.MainActivity;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.tutorial.AboutCustomDashActivity;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.location.EngageLocationManager;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService.Channel;
import com.elvotec.mobilesdk.hudsync.HUDConfigManager;
import com.elvotec.mobilesdk.hudsync.TripSyncManager;
import com.elvotec.mobilesdk.social.SocialService;
import com.elvotec.mobilesdk.trips.ITripRequestCallback;
import com.elvotec.mobilesdk.trips.TripRequest;
import com.elvotec.mobilesdk.trips.TripRequestManager;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.social.facebook.FacebookUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** What the phone does for the HUD in the background, with the stand-in HUD connected. */
@RunWith(RobolectricTestRunner.class)
public class HudJobsTest extends HudDeviceTest {

    @Override
    protected String seed() {
        // The base seed's final closing brace is dropped and put back after a hud entry, so the
        // extra data sits inside the outermost object. This relies on SEED ending with that brace.
        return SEED.substring(0, SEED.length() - 1) + ",hud:{ephemeris:'SEED',custom_dash:'<dashboard/>',"
                + "firmware:{display_name:'Jet 4.3',svn:43,release_notes:'Faster GPS',install_path:'/sdcard/update.bin',"
                + "url:'http://example.com/update.bin'}}}";
    }

    @Test
    public void musicControlsFromTheHudPressTheMediaKeysAndAMalformedOneIsDropped() throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // This message's XML is cut off. It goes first so the test can show that it presses no key
        // and does not stop the controls that follow.
        hud.send(Channel.OBJECT_CHANNEL, "RECON_MUSIC_MESSAGE", "<RECON_MUSIC_MESSAGE type=\"control\"><action>");
        // The first three actions map to media keys. GET_PLAYER_STATE presses none and makes the
        // phone reply with its state, which sets hud.musicState.
        for (String action : new String[]{"TOGGLE_PAUSE", "NEXT_SONG", "PREVIOUS_SONG", "GET_PLAYER_STATE"}) {
            hud.sendMusicControl(action);
        }
        await(() -> hud.musicState != null);
        List<Integer> pressed = new ArrayList<Integer>();
        for (KeyEvent key : shadowOf(audio).getDispatchedMediaKeyEvents()) {
            // Each dispatched press has a down event and an up event, so counting only the up
            // events gives one entry per press.
            if (key.getAction() == KeyEvent.ACTION_UP) {
                pressed.add(key.getKeyCode());
            }
        }
        // Exactly three keys, in the order sent, proves that the malformed message and the state
        // request added nothing.
        assertEquals("[" + KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE + ", " + KeyEvent.KEYCODE_MEDIA_NEXT + ", "
                + KeyEvent.KEYCODE_MEDIA_PREVIOUS + "]", pressed.toString());
        assertTrue(hud.musicState, hud.musicState.contains("type=\"status\"><volume>"));
    }

    /** Waits for what the phone sends the HUD under the tag, dropping the rest. */
    HudDevice.Received fromPhone(String tag) throws Exception {
        HudDevice.Received[] found = new HudDevice.Received[1];
        // A one-element array lets the lambda hand back the match. Every message polled before the
        // match is removed from the queue for good.
        await(() -> {
            for (HudDevice.Received r; (r = hud.received.poll()) != null; ) {
                if (r.tag.equals(tag)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    String share() throws Exception {
        // The sync time is reset so that the wait below can only end on the sync this share
        // request causes.
        TripSyncManager.lastSyncTime = 0;
        hud.requestShare("max_speed", 88.5, 1700000000L);
        await(() -> TripSyncManager.lastSyncTime > 0);
        // idle() first runs work that is already due; only then is the clock moved on by the
        // existing two-minute delay.
        shadowOf(Looper.getMainLooper()).idle();
        // the share goes out two minutes after the trips are synced
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        return fromPhone("com.elvotec.social.tohud.share_status").text();
    }

    @Test
    public void shareFromTheHudPostsTheStatAndAcknowledgesOrReportsWhyNot() throws Exception {
        login("anna@example.com", "secret1");
        Robolectric.buildService(SocialService.class).create();
        // Creating SocialService makes the phone report its status to the HUD, and that report
        // mentions Facebook.
        assertTrue(fromPhone("com.elvotec.hud_phone_status_exchange.PHONE_STATUS_CHANGE").text().contains("facebook"));
        String refused = share();
        // With no Facebook account linked, the phone answers the HUD with success="false" and the
        // reason.
        assertTrue(refused, refused.contains("success=\"false\">No facebook account is linked<"));

        LoginCallback facebook = new LoginCallback();
        // The Facebook sign-in is asynchronous; the share is retried only once the callback has
        // recorded a result.
        AuthenticationManager.loginWithFacebook(facebook, "fb:1003:cara@example.com", "client", "secret", null);
        await(() -> facebook.result != null);
        String shared = share();
        assertTrue(shared, shared.contains("success=\"true\">Shared max speed of 88.5 on facebook<"));
        // A successful post stores its id under MAX_SPEED_post_id in the preferences named after
        // FacebookUtils.
        assertTrue(context.getSharedPreferences(FacebookUtils.class.getName(), Context.MODE_PRIVATE)
                .getString("MAX_SPEED_post_id", "").startsWith("facebook_"));
    }

    @Test
    public void idFileRegistersTheHudWritesItsFilesAndRaisesTheFirmwareNotification() throws Exception {
        login("anna@example.com", "secret1");
        Profile.setCurrentUser(AuthenticationManager.getCurrentUser());
        // The ID file reports svn 40, which is below the seeded firmware's 43, and this test then
        // expects a firmware notification.
        hud.sendIdFile("serial=JET-7\nsvn=40\n".getBytes());
        List<String> written = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            // (?s) lets .* match across line breaks, so the regex keeps only the /sdcard/ path in
            // each transfer. The three paths must arrive in this exact order.
            written.add(fromPhone("com.elvotec.lispxml.BluetoothReceiver").text().replaceAll("(?s).*(/sdcard/[^<\"]+).*", "$1"));
        }
        assertEquals("[/sdcard/ReconApps/RXN/Seed/filename.rxn, /sdcard/ReconApps/UserInfo/user_info.xml, "
                + "/sdcard/ReconApps/Dashboard/user_dashboard.xml]", written.toString());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected. Its text is the seeded release notes, and its
        // content intent opens the update screen showing the firmware's display name.
        await(() -> shadowOf(notifications).size() == 1);
        Notification update = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Faster GPS", update.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(update.contentIntent).getSavedIntent();
        HudUpdateActivity screen = Robolectric.buildActivity(HudUpdateActivity.class, open).setup().get();
        assertEquals("Jet 4.3", ((TextView) screen.findViewById(R.id.version_text)).getText().toString());

        // the web unreachable: the HUD's config sync reports it
        server.stop();
        new HUDConfigManager(context).startSync();
        // Any toast that does not start with "Success" counts as the failure report.
        await(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().startsWith("Success"));
    }

    @Test
    public void customDashSyncWritesTheDashboardAndTheScreensFollowTheHud() throws Exception {
        login("anna@example.com", "secret1");
        Profile.setCurrentUser(AuthenticationManager.getCurrentUser());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The name and the status are joined with a space, so both views are checked in one
        // comparison.
        assertEquals("JET-7 Connected", ((TextView) main.findViewById(R.id.hud_name)).getText() + " "
                + ((TextView) main.findViewById(R.id.hud_status)).getText());
        AboutCustomDashActivity dash = Robolectric.buildActivity(AboutCustomDashActivity.class).setup().get();
        dash.findViewById(R.id.custom_dash).performClick();
        String written;
        // Transfers that come before the dashboard file are skipped, and that file's message must
        // carry the CUSTOM_DASH_XML_UPDATED action.
        do {
            written = fromPhone("com.elvotec.lispxml.BluetoothReceiver").text();
        } while (!written.contains("/sdcard/ReconApps/Dashboard/user_dashboard.xml"));
        assertTrue(written, written.contains("com.elvotec.CUSTOM_DASH_XML_UPDATED"));

        // Losing the HUD closes the dashboard screen and sets the main screen's status to not
        // connected.
        hud.drop();
        await(dash::isFinishing);
        assertEquals("Not connected", ((TextView) main.findViewById(R.id.hud_status)).getText().toString());
    }

    String webRequest(String method, String url) throws Exception {
        // The HUD asks for web access by sending a JSON object with method and url. The reply is a
        // string that starts with "ok " and the response JSON, or with "error " and an error
        // object.
        return hud.web(new JSONObject().put("method", method).put("url", url).toString().getBytes());
    }

    @Test
    public void theHudReachesTheWebThroughThePhoneAndHearsWhenItCannot() throws Exception {
        ServiceController<HUDWebService> web = Robolectric.buildService(HUDWebService.class).create();
        hud.connectWeb();
        String base = "http://127.0.0.1:" + server.getPort();
        String terms = webRequest("GET", base + "/terms");
        assertTrue(terms, terms.startsWith("ok {\"status\":200,") && terms.contains("Terms of Service"));
        // Bytes that are not JSON get an error reply instead of ending the web link.
        assertTrue(hud.web("not a request".getBytes()).startsWith("error {\"error\":"));
        // each time the HUD goes, the id offered to it is free again (there are 126)
        for (int i = 0; i < 126; i++) {
            hud.dropWeb();
            hud.connectWeb();
        }
        // A request after all 126 reconnects still succeeds, which only holds if each dropped
        // connection gave its id back.
        assertTrue(webRequest("GET", base + "/terms").startsWith("ok "));
        server.stop();
        // With the server stopped, the proxied request comes back as an error reply.
        assertTrue(webRequest("GET", base + "/terms").startsWith("error {\"error\":"));
        web.destroy();
    }

    @Test
    public void tripSyncBringsTheHudsNewTripToTheFeed() throws Exception {
        login("anna@example.com", "secret1");
        ServiceController<HUDWebService> web = Robolectric.buildService(HUDWebService.class).create();
        hud.connectWeb();
        // The ID file registers the HUD before the sync, and the first phone transfer is read and
        // discarded.
        hud.sendIdFile("serial=JET-7\nsvn=43\n".getBytes());
        fromPhone("com.elvotec.lispxml.BluetoothReceiver");
        // The HUD holds one new trip, given as raw bytes with a start time, name and sport id.
        hud.trips.add("{start_datetime:1700500000,name:'Powder day',sport_id:1}".getBytes());
        TripSyncManager.getInstance(context).startSync();
        await(() -> TripSyncManager.lastSyncTime > 0);

        List<String> feed = new ArrayList<String>();
        // The feed is read back from the web after the sync.
        new TripRequestManager().getTripList(TripRequest.newDefaultTripRequest().withCallback(new ITripRequestCallback() {
            public void onReceiveTripData(List<Trip> trips) {
                for (Trip trip : trips) {
                    feed.add(trip.name);
                }
            }

            public void onReceiveDeltaSince(String deltaSince) {
            }

            public void onError(String error) {
                // An error is added to the same list, so the wait ends and the assertion message
                // shows the error.
                feed.add(error);
            }
        }));
        await(() -> !feed.isEmpty());
        assertTrue(feed.toString(), feed.contains("Powder day"));
        web.destroy();
    }

    @Test
    public void hudFixesTakeOverFromThePhoneWhileTheyCome() throws Exception {
        List<Location> fixes = new ArrayList<Location>();
        EngageLocationManager.getInstance(context).addListener(fixes::add);
        // Adding a listener makes the phone ask the HUD to start sending fixes.
        assertTrue(fromPhone("RECON_LOCATION_REQUEST").text().contains("ENABLE"));
        hud.sendLocation(49.5, -123.1);
        await(() -> fixes.size() == 1);
        // Moving the clock 60 s between the two HUD fixes keeps them inside the span in which HUD
        // fixes count as current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        hud.sendLocation(49.6, -123.2);
        await(() -> fixes.size() == 2);
        // two minutes of the HUD's fixes: the phone's own are no longer handed on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(10);
        phone.setLongitude(20);
        // A fix from the phone's own GPS arrives after two minutes of HUD fixes. The listener must
        // not get it, so the count stays at 2.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(phone);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fixes.size());
        // The second delivered fix is the HUD's, which shows by the provider name it carries.
        assertEquals("MOD Live", fixes.get(1).getProvider());
    }
}
