/*
 * Robolectric tests of the live section of MainActivity: the map with markers for the user and
 * friends online, the status card buttons, the tracking interval dialog, and EngageFriendService's
 * posted fix, HUD broadcast and alarm-driven polling. They use the friends seed of FriendsTest and
 * open the section through FriendsTest.openSection at drawer position 1. live finds the
 * LiveFragment, map pulls the GoogleMap out of its map fragment, fix feeds a GPS location to the
 * shadow location manager, and tutorial searches the view tree for the showcase overlay. poll
 * fires the service's alarm, waits for the update it causes and returns the delay of the next one.
 */
package com.elvotec.jetandroid.live;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.StartTest;
import com.elvotec.jetandroid.alltime.FriendAlltimeActivity;
import com.elvotec.jetandroid.device.HUDConnectionActivity;
import com.elvotec.jetandroid.dialog.TrackingIntervalToggleDialogFragment;
import com.elvotec.jetandroid.friends.FriendsTest;
import com.elvotec.jetandroid.main.MainActivity;
import com.elvotec.jetandroid.services.EngageFriendService;
import com.elvotec.jetandroid.settings.ProfileTest;
import com.elvotec.jetandroid.util.PrefUtil;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.StandInServerTest;
import com.elvotec.mobilesdk.friends.Friend;
import com.elvotec.mobilesdk.friends.FriendUpdateBroadcastReceiver;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityMessage;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.Collection;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The live map and friend tracking, from the main screen's live section. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest extends StandInServerTest {

    @Override
    protected String seed() {
        return FriendsTest.friendsSeed();
    }

    private static LiveFragment live(MainActivity main) {
        // Assumes the live section is the fragment in the main container; any other section there
        // makes the cast throw ClassCastException.
        return (LiveFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    private static GoogleMap map(LiveFragment live) {
        // A one-element array lets the lambda store the map, since lambdas can only capture
        // effectively final locals.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) live.getChildFragmentManager().findFragmentById(R.id.live_map)).getMapAsync(m -> map[0] = m);
        // Idling runs the map callback if it was posted rather than called at once.
        shadowOf(getMainLooper()).idle();
        // Stays null if the callback has not run by this point.
        return map[0];
    }

    /** The phone's location provider reports a fix. */
    private static void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        // The shadow LocationManager hands the fix to listeners registered for GPS; idling then
        // runs any work they posted on the main looper.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
    }

    private static ShowcaseView tutorial(View view) {
        // Depth-first search that returns the first ShowcaseView found, or null if none.
        if (view instanceof ShowcaseView) {
            return (ShowcaseView) view;
        }
        // The loop condition fails at once for a view that is not a ViewGroup, so leaves end the
        // recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ShowcaseView found = tutorial(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void liveMapShowsMeAndOnlineFriendsWithTheTappedFriendsCard() throws Exception {
        ActivityController<MainActivity> controller = FriendsTest.openSection("anna@example.com", "secret1", 1);
        MainActivity main = controller.get();
        final LiveFragment live = live(main);
        // The tutorial waits for the layout; a touch closes it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, tutorial(main.getWindow().getDecorView()).getVisibility());
        // A single ACTION_DOWN at (10, 10) is dispatched; no up event is sent.
        tutorial(main.getWindow().getDecorView()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        fix(46.02, 7.74);
        final GoogleMap map = map(live);
        // Ben and Alex are online; Dan's last fix is a day old.
        await(() -> map.getMarkers().size() == 3);
        // The wanted marker is found by exact comparison with latitude 46.025; if none matches,
        // ben stays null and the click below gets null.
        Marker ben = null;
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition().latitude == 46.025) {
                ben = marker;
            }
        }
        map.performMarkerClick(ben);
        assertEquals("Ben Cole", ((TextView) live.userView.findViewById(R.id.live_user_name)).getText().toString());
        // The card gives the distance from the fix above in kilometres with one decimal place,
        // followed by a compass direction.
        assertEquals("1.3 km NE", ((TextView) live.userView.findViewById(R.id.live_user_distance)).getText().toString());
        live.userContainer.performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendAlltimeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("friend_id"));

        // With friends online the count zooms to them; the location button goes to me.
        live.statusView.findViewById(R.id.live_friend_count_container).performClick();
        // A null next activity shows the count did not open the friends list, unlike the case in
        // the next test.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(map.getCameraPosition().target.longitude > 7.73 && map.getCameraPosition().target.longitude < 7.76);
        live.statusView.findViewById(R.id.live_info_button).performClick();
        assertEquals(46.02, map.getCameraPosition().target.latitude, 1e-9);
        // The location button centres on the fix at 46.02 with zoom level 15.
        assertEquals(15, map.getCameraPosition().zoom, 0);
        live.statusView.findViewById(R.id.live_menu_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is invoked directly with the terrain item rather than through a tap
        // on the menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.fragment_map_type_terrain));
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());

        // The camera and map type outlive the screen; the tutorial shows once.
        controller.pause().stop().destroy();
        MainActivity again = FriendsTest.openSection("anna@example.com", "secret1", 1).get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        GoogleMap restored = map(live(again));
        assertEquals(46.02, restored.getCameraPosition().target.latitude, 1e-9);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, restored.getMapType());
        assertEquals(View.GONE, tutorial(again.getWindow().getDecorView()).getVisibility());
    }

    @Test
    public void withoutLocationOrFriendsOnlineTheButtonsExplainAndOpenTheList() throws Exception {
        MainActivity main = FriendsTest.openSection("cara@example.com", "secret3", 1).get();
        LiveFragment live = live(main);
        live.statusView.findViewById(R.id.live_friend_count_container).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        // With nothing to zoom to, the count opens the friends list; it is started by action, so
        // the action string is checked rather than a class.
        assertEquals("com.elvotec.jetandroid.action_start_friends_list", list.getAction());

        // No fix and no HUD: the dialog offers the location settings or connecting the HUD.
        live.statusView.findViewById(R.id.live_info_button).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's message is the DisabledGPS text.
        assertEquals(main.getString(R.string.DisabledGPS), shadowOf(dialog).getMessage().toString());
        // The positive button leads to HUD connection, checked below by the started activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(HUDConnectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The status card stays visible after the dialog is handled.
        assertEquals(View.VISIBLE, live.statusView.getVisibility());
    }

    @Test
    public void trackingRunsTheFriendServiceAtTheChosenIntervalUntilTurnedOff() throws Exception {
        MainActivity main = FriendsTest.openSection("anna@example.com", "secret1", 1).get();
        LiveFragment live = live(main);
        fix(46.02, 7.74);
        View toggle = live.statusView.findViewById(R.id.live_friend_tracking_toggle);
        // Earlier started services are cleared so that getNextStartedService below returns the one
        // the toggle starts.
        shadowOf(main.getApplication()).clearStartedServices();
        toggle.performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) live.getChildFragmentManager().findFragmentByTag(TrackingIntervalToggleDialogFragment.TAG);
        ListView intervals = (ListView) dialog.getDialog().findViewById(R.id.intervalList);
        // Clicking the label of the dialog's first row picks the interval; it is saved as 5000 ms.
        intervals.getAdapter().getView(0, null, intervals).findViewById(R.id.view_item_tracking_interval_label).performClick();
        assertEquals(5000, PrefUtil.getTrackingInterval(main));
        // The card shows the age of the last fix while tracking is on.
        assertTrue(((TextView) live.statusView.findViewById(R.id.live_location_time)).getText().toString().startsWith(main.getString(R.string.UI_GPS_FixIs)));
        // The server user's tracking flag is set after the click, so it is awaited.
        await(() -> ProfileTest.serverUser().isBuddyTrackingEnabled());
        Intent started = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(EngageFriendService.class.getName(), started.getComponent().getClassName());
        // The chosen interval reaches the service as the tracking_interval extra.
        assertEquals(5000, started.getIntExtra("tracking_interval", 0));

        // The service posts my fix, polls my friends and hands the online ones to the HUD link.
        final Location[] posted = new Location[1];
        // The receiver is registered before the service starts, so the first posted fix is not
        // missed.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                posted[0] = intent.getParcelableExtra("location");
            }
        }, new IntentFilter("com.elvotec.mobilesdk.location.LOCATION_POSTED"));
        // create and startCommand, with flags 0 and start id 1, drive the service by hand with the
        // very intent the app started.
        ServiceController<EngageFriendService> service = Robolectric.buildService(EngageFriendService.class, started).create().startCommand(0, 1);
        await(() -> posted[0] != null);
        assertEquals(46.02, posted[0].getLatitude(), 1e-9);
        // Scans the sent broadcasts for a HUD message whose intentFilter is the friends location
        // update; the first such message decides, by whether its data as text names the online
        // friend.
        await(() -> {
            for (Intent sent : shadowOf(main.getApplication()).getBroadcastIntents()) {
                byte[] message = sent.getByteArrayExtra(HUDConnectivityMessage.EXTRA_KEY);
                if (message != null && "RECON_FRIENDS_LOCATION_UPDATE".equals(new HUDConnectivityMessage(message).intentFilter)) {
                    return new String(new HUDConnectivityMessage(message).data).contains("Ben Cole");
                }
            }
            return false;
        });
        // With friends online each poll schedules the next one at the chosen interval.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // Fires the pending poll; the next alarm must then be about 5000 ms ahead, with 1000 ms
        // allowed for elapsed time.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(getMainLooper()).idle();
        assertEquals(SystemClock.elapsedRealtime() + 5000, alarms.getNextScheduledAlarm().getTriggerAtMs(), 1000);

        // A second click turns tracking off, which stops the service and, awaited below, clears
        // the server flag.
        toggle.performClick();
        assertEquals(EngageFriendService.class.getName(), shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
        await(() -> !ProfileTest.serverUser().isBuddyTrackingEnabled());
        service.destroy();
    }

    /** Fires the friend service's poll and waits for the friends it fetches; gives the delay of the next poll. */
    private static long poll(ShadowAlarmManager alarms, final int[] updates) throws Exception {
        // Counts updates before firing, so the wait ends only on an update caused by this poll.
        final int before = updates[0];
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        await(() -> updates[0] > before);
        // Delay of the alarm the poll just scheduled, measured from the current elapsed realtime.
        return alarms.peekNextScheduledAlarm().getTriggerAtMs() - SystemClock.elapsedRealtime();
    }

    @Test
    public void withNobodyOnlineThePollingDoublesEveryTenMinutesUpTo270Seconds() throws Exception {
        // Saved without opening any screen; tracking is switched on directly on the current user.
        StartTest.saveUser("cara@example.com", "secret3");
        AuthenticationManager.getCurrentUser().setBuddyTrackingEnabled(true);
        Context app = RuntimeEnvironment.getApplication();
        final int[] updates = {0};
        // Counts every friends update broadcast, registered on the application context.
        new FriendUpdateBroadcastReceiver() {
            @Override
            public void onFriendsUpdated(Map<Friend.RELATIONSHIP, Collection<Friend>> friends, int timestamp) {
                updates[0]++;
            }
        }.register(app);
        // Starts the service with a 120000 ms interval, two minutes.
        ServiceController<EngageFriendService> service = Robolectric.buildService(EngageFriendService.class,
                new Intent().putExtra("tracking_interval", 120000)).create().startCommand(0, 1);
        await(() -> updates[0] > 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The first measured poll keeps the chosen 120000 ms.
        assertEquals(120000, poll(alarms, updates), 1000);
        // Ten minutes of looper time pass; the poll right after is not measured, and the one after
        // it reports 240000, twice 120000.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
        poll(alarms, updates);
        assertEquals(240000, poll(alarms, updates), 1000);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
        poll(alarms, updates);
        // Doubling 240000 would give 480000, but the delay stops at the 270000 ms cap.
        assertEquals(270000, poll(alarms, updates), 1000);
        service.destroy();
    }
}
