/*
 * Exercises MainActivity's drawer, its history of sections, its toolbar and badge, and the
 * notifications screen, against the same HTTP server, with the data set up through that server.
 * signIn logs in and gives Profile the same user that AuthenticationManager holds.
 * benLikesAnnasTrip logs in as the other account and posts a like, so the server holds one
 * notification; a test that uses it then signs in as the trip's owner, which replaces that
 * session. Most steps idle the main looper after a click, because fragment transactions and
 * animations run as posted work.
 */
package com.elvotec.jetandroid.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotec.jetandroid.App;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.device.HUDConnectionActivity;
import com.elvotec.jetandroid.friends.FriendsMainFragment;
import com.elvotec.jetandroid.friends.findfriends.FindFriendsActivity;
import com.elvotec.jetandroid.live.LiveFragment;
import com.elvotec.jetandroid.login.WelcomeActivity;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.notifications.NotificationsActivity;
import com.elvotec.jetandroid.settings.SettingsActivity;
import com.elvotec.jetandroid.timeline.MainTimelineFragment;
import com.elvotec.jetandroid.trips.SingleTripActivity;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.StandInServerTest;
import com.elvotec.mobilesdk.engageweb.notifications.EngageNotification;
import com.elvotec.mobilesdk.engageweb.notifications.EngageNotificationsFetcher;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationsBroadcastReceiver;
import com.elvotec.mobilesdk.friends.FriendManager;
import com.elvotec.mobilesdk.trips.TripSocialManager;
import com.elvotec.mobilesdk.trips.model.Trip;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The main screen: drawer sections and rows, its own back history, the badge and the notifications list. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends StandInServerTest {

    private App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    private Intent next() {
        // Pops the oldest started intent, or returns null when nothing was started.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void signIn(String email, String password) throws Exception {
        login(email, password);
        // The login helper fills in only AuthenticationManager; Profile gets the same user object
        // here.
        Profile.setCurrentUser(AuthenticationManager.getCurrentUser());
    }

    /** Ben likes Anna's trip 101, so the server holds one unseen notification for Anna. */
    private static void benLikesAnnasTrip() throws Exception {
        login("ben@example.com", "secret2");
        // postLike is given a trip with only its id set.
        Trip trip = new Trip();
        trip.id = "101";
        // Set from the callback; an error leaves it false, so the wait does not end on a failed
        // like.
        final boolean[] done = new boolean[1];
        new TripSocialManager(trip).postLike(new TripSocialManager.ITripSocialCallback() {
            @Override
            public void onSocialUpdateSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String error) {
            }
        });
        await(() -> done[0]);
    }

    private static Object section(MainActivity main) {
        // The fragment currently in the main container; its type tells which section is shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Idling runs the click's posted work before the test reads the intent queue.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void drawerRowsOpenWhatTheyNameAndBackRetracesTheSections() throws Exception {
        signIn("anna@example.com", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.itemContainer);
        // Clicks Friends, Live and then Friends again, as the titles below confirm; the history
        // starts with Timeline, the first section.
        rows.getChildAt(2).performClick();
        rows.getChildAt(1).performClick();
        rows.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Friends", main.getTitle().toString());
        // The trip filter shows only on the timeline.
        assertEquals(View.GONE, main.findViewById(R.id.trip_feed_filter).getVisibility());

        // A section chosen again moves to the end of the history: Timeline, Live, Friends.
        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(section(main) instanceof LiveFragment);
        assertEquals("Live", main.getTitle().toString());
        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(section(main) instanceof MainTimelineFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.trip_feed_filter).getVisibility());
        // Two backs have walked the history back to Timeline; one more, with nothing left to go
        // back to, finishes the screen.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        click(main, R.id.settings_view);
        // Each drawer item below starts exactly one intent, which is popped straight after its
        // click.
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
        click(main, R.id.help_view);
        Intent help = next();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // The help page comes from the server the app talks to.
        assertEquals(200, ((HttpURLConnection) new URL(help.getDataString()).openConnection()).getResponseCode());
        click(main, R.id.hud_view);
        assertEquals(HUDConnectionActivity.class.getName(), next().getComponent().getClassName());

        click(main, R.id.logout_view);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(AuthenticationManager.isLoggedIn());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The sign-out request still carries the token, so its answer does not log out again.
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertFalse(AuthenticationManager.isLoggedIn());
        assertEquals(WelcomeActivity.class.getName(), next().getComponent().getClassName());
        // Null here proves that only one welcome screen was started.
        assertNull(next());
    }

    @Test
    public void startActionsPickTheFirstSectionAndTheToolbarComesBack() throws Exception {
        signIn("anna@example.com", "secret1");
        // The action chooses Friends as the first section instead of the timeline.
        Intent friends = new Intent(app(), MainActivity.class).setAction("com.elvotec.jetandroid.action_start_friends_list");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, friends).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(section(main) instanceof FriendsMainFragment);
        assertEquals("Friends", main.getTitle().toString());

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        main.hideActionBar();
        // One second of looper time runs the hide animation to its end, which leaves the toolbar
        // shifted up by its full bottom edge; the tolerance is half a pixel.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(-toolbar.getBottom(), toolbar.getTranslationY(), 0.5f);
        // Picking a section brings the toolbar back to a translation of 0.
        main.onItemClicked(0);
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0f, toolbar.getTranslationY(), 0.5f);
        // The section was the first and only one in the history, so back leaves the screen.
        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(section(main) instanceof FriendsMainFragment);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The app's tracker is made before the graph first provides the screens' analytics. */
    @Test
    public void screensLogToTheAppTracker() throws Exception {
        signIn("anna@example.com", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tracker already exists once the main screen is set up.
        assertNotNull(app().tracker);
        // Reads the private tracker field of the analytics object; assertSame asks for the very
        // same instance, not just an equal one.
        assertSame(app().tracker, ReflectionHelpers.getField(main.analytics, "tracker"));
    }

    @Test
    public void badgeShowsUnseenNotificationsAndOpensTheList() throws Exception {
        benLikesAnnasTrip();
        signIn("anna@example.com", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // The unseen count arrives after a fetch from the server, so the check polls until the
        // badge text is visible and reads 1.
        await(() -> {
            View badge = MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_notifications));
            TextView count = (TextView) badge.findViewById(R.id.text);
            return count.getVisibility() == View.VISIBLE && "1".equals(count.getText().toString());
        });
        MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_notifications)).performClick();
        assertEquals(NotificationsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void notificationsListMarksThemSeenAndATapOpensTheTrip() throws Exception {
        benLikesAnnasTrip();
        signIn("anna@example.com", "secret1");
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        final StickyListHeadersListView list = (StickyListHeadersListView) screen.findViewById(R.id.list);
        // The list loads from the server, so the test polls until it holds the single like.
        await(() -> list.getAdapter().getCount() == 1);
        EngageNotification like = (EngageNotification) list.getAdapter().getItem(0);
        assertEquals("Ben likes your activity", like.message);

        // The screen told the server they are seen: a new fetch counts none unseen.
        final int[] unseen = {-1};
        new NotificationsBroadcastReceiver() {
            @Override
            public void onNotificationsUpdated(List<EngageNotification> notifications, int unseenCount) {
                unseen[0] = unseenCount;
            }
        }.register(app());
        // Marking as seen happens asynchronously, so an early fetch may still count one unseen;
        // each round resets the marker, fetches, waits for the broadcast and repeats until the
        // count is 0.
        await(() -> {
            unseen[0] = -1;
            EngageNotificationsFetcher.fetchNotifications(app(), null);
            await(() -> unseen[0] >= 0);
            return unseen[0] == 0;
        });

        // Clicks position 0 with no view and id 0; the list opens the trip that the notification
        // names.
        list.getWrappedList().performItemClick(null, 0, 0);
        Intent trip = next();
        assertEquals(SingleTripActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals("101", trip.getStringExtra("key_trip_id"));
    }

    @Test
    public void friendRequestOpensTheFriendsListAndAnEmptyListOffersFindFriends() throws Exception {
        login("cara@example.com", "secret3");
        final boolean[] done = new boolean[1];
        // The request to user 1 makes a friend-request notification for account 1.
        FriendManager.requestFriendship(new FriendManager.OnUserRelationshipUpdated() {
            @Override
            public void onRelationshipUpdated(FriendManager.USER_ACTION action) {
                done[0] = true;
            }

            @Override
            public void onError(String error) {
            }
        }, "1");
        await(() -> done[0]);
        signIn("anna@example.com", "secret1");
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        final StickyListHeadersListView list = (StickyListHeadersListView) screen.findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() == 1);
        list.getWrappedList().performItemClick(null, 0, 0);
        Intent friends = next();
        assertEquals(MainActivity.class.getName(), friends.getComponent().getClassName());
        // This is the same action that the start-actions test uses to open Friends first.
        assertEquals("com.elvotec.jetandroid.action_start_friends_list", friends.getAction());

        signIn("ben@example.com", "secret2");
        screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // For this account the list is empty, so the empty layout with its find-friends button is
        // shown.
        final View empty = screen.findViewById(R.id.notification_empty_refresh_layout);
        await(() -> empty.isShown());
        screen.findViewById(R.id.tv_button).performClick();
        assertEquals(FindFriendsActivity.class.getName(), next().getComponent().getClassName());

        // With the server out of reach, a pull to refresh reports the failure and stops the spinner.
        System.setProperty("engage.api.host", "127.0.0.1:1");
        // onRefresh is called directly, as the pull gesture would call it; the failure arrives
        // asynchronously, so the toast is polled for.
        screen.onRefresh();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
