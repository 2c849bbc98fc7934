/*
 * Checks push: the launcher obtains a registration id, the login request body carries that id, and
 * incoming messages lead to phone notifications, local broadcasts or a HUD channel broadcast.
 * push() builds a broadcast shaped like a GCM receive, sends it, finds the service start that the
 * receiver makes, checks that the manifest routes it to GcmBroadcastReceiver, and runs that
 * service until it stops itself. Because of that last wait, the assertions made after push() see
 * the handling already finished. Only the code and the target id change between messages.
 */
package com.elvotec.jetandroid.notifications;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.elvotec.jetandroid.App;
import com.elvotec.jetandroid.LauncherActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.login.LoginActivity;
import com.elvotec.jetandroid.main.MainActivity;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.trips.SingleTripActivity;
import com.elvotec.jetandroid.views.ShowPasswordView;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.StandInServerTest;
import com.squareup.okhttp.Interceptor;

import java.net.URLEncoder;
import java.util.List;

import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Push: the token from registration goes to the server at login; messages become notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends StandInServerTest {

    private App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    private List<Notification> posted() {
        // Every notification that is posted at this moment, as recorded by the shadow
        // NotificationManager.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** As Play services does: the push broadcast, which the library receiver hands to the listener service. */
    private void push(String code, String target) throws Exception {
        // The code extra selects how the message is handled; the icon address points at the test
        // server's port so that a large icon can be downloaded; the payload is a JSON object
        // written in lenient, single-quoted form.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "YOUR_GCM_SENDER_ID")
                .putExtra("code", code).putExtra("alert", "Ben likes your activity").putExtra("target_id", target)
                .putExtra("notification_icon", "http://127.0.0.1:" + server.getPort() + "/users/2/picture.jpg")
                .putExtra("notification_payload", "{title:'Call',group_id:'g',group_name:'Phone',subgroup_id:'s',"
                        + "subgroup_name:'Ben',content:'Missed call',icon:'phone'}");
        app().sendBroadcast(message);
        // Idling delivers the broadcast to the receiver, which then starts a service.
        shadowOf(getMainLooper()).idle();
        Intent start;
        // Skips any other queued service starts until one carries the receive action; if none
        // does, start becomes null and the loop throws, which fails the test.
        do {
            start = shadowOf(app()).getNextStartedService();
        } while (!message.getAction().equals(start.getAction()));
        // Confirms that the manifest routes this intent to the GcmBroadcastReceiver service class.
        assertEquals(GcmBroadcastReceiver.class.getName(), app().getPackageManager().resolveService(start, 0).serviceInfo.name);
        final ServiceController<GcmBroadcastReceiver> service = Robolectric.buildService(GcmBroadcastReceiver.class, start);
        // Creates the service and starts it with flags 0 and startId 1; the handling goes on in
        // the background until the service stops itself.
        service.create().startCommand(0, 1);
        await(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void launcherRegistersAndLoginSendsTheToken() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Registration finishes asynchronously after the launcher opens.
        await(() -> GcmManager.getRegistrationId() != null);
        final StringBuilder sent = new StringBuilder();
        // Copies the form body of /login.json requests only, and passes every request on
        // unchanged.
        Interceptor record = chain -> {
            if (chain.request().urlString().endsWith("/login.json")) {
                Buffer body = new Buffer();
                chain.request().body().writeTo(body);
                sent.append(body.readUtf8());
            }
            return chain.proceed(chain.request());
        };
        // Added to the shared client for the login only; the finally block removes it even when
        // the login fails.
        EngageWebClient.getHttpClient().interceptors().add(record);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.email)).setText("anna@example.com");
            ((ShowPasswordView) login.findViewById(R.id.password)).getEditText().setText("secret1");
            login.findViewById(R.id.send).performClick();
            await(AuthenticationManager::isLoggedIn);
        } finally {
            EngageWebClient.getHttpClient().interceptors().remove(record);
        }
        // The body is form-encoded, so the expected id is URL-encoded before it is compared.
        assertTrue(sent.toString().contains("device_token=" + URLEncoder.encode(GcmManager.getRegistrationId(), "UTF-8")));
    }

    @Test
    public void likeMessagePostsTheNotificationWhoseTapOpensTheTrip() throws Exception {
        login("anna@example.com", "secret1");
        // Profile gets the user too; with nobody signed in, the next test shows that a message is
        // dropped.
        Profile.setCurrentUser(AuthenticationManager.getCurrentUser());
        push("106", "101");
        assertEquals(1, posted().size());
        Notification like = posted().get(0);
        assertEquals(app().getString(R.string.notification_title_kudos), like.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ben likes your activity", like.extras.getString(Notification.EXTRA_TEXT));
        // The large icon was fetched from the icon address in the message.
        assertNotNull(like.getLargeIcon());

        assertTrue(shadowOf(like.contentIntent).isImmutable());
        Intent tap = shadowOf(like.contentIntent).getSavedIntent();
        // Replays the tap intent through the launcher, which starts the trip screen and then the
        // main screen, in that order.
        Robolectric.buildActivity(LauncherActivity.class, tap).setup();
        Intent trip = shadowOf(app()).getNextStartedActivity();
        assertEquals(SingleTripActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals("101", trip.getStringExtra("key_trip_id"));
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messagesWithoutANotification() throws Exception {
        // Nobody signed in: the message is dropped.
        push("106", "101");
        assertEquals(0, posted().size());

        login("anna@example.com", "secret1");
        // With a user logged in, this code still posts nothing.
        push("999", "101");
        assertEquals(0, posted().size());

        final boolean[] online = new boolean[1];
        // The receiver listens on the local broadcast manager, not on the application, for the
        // action that the friend-online message sends.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                online[0] = true;
            }
        }, new IntentFilter("com.elvotec.mobilesdk.INTENT_FRIEND_ONLINE_PUSH"));
        push("103", "2");
        await(() -> online[0]);

        // An external notification goes to the HUD's object channel, not to the phone's shade.
        push("502", null);
        // The count stays 0 because nothing goes to the shade.
        assertEquals(0, posted().size());
        boolean toHud = false;
        // Scans every broadcast the app has sent; the |= keeps the flag true once the HUD object
        // channel action is found.
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            toHud |= "com.elvotec.mobilesdk.hudconnectivity.channel.object".equals(sent.getAction());
        }
        assertTrue(toHud);
    }
}
