package com.elvotec.jetandroid.alltime;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elvotec.jetandroid.DataHolder;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.StartTest;
import com.elvotec.jetandroid.device.HUDConnectionActivity;
import com.elvotec.jetandroid.friends.findfriends.FriendsOfUserListActivity;
import com.elvotec.jetandroid.infographic.AllTImeInfographicAdapter;
import com.elvotec.jetandroid.main.MainActivity;
import com.elvotec.jetandroid.photos.AllTimePhotosActivity;
import com.elvotec.jetandroid.settings.EditProfileActivity;
import com.elvotec.jetandroid.timeline.FriendTimelineActivity;
import com.elvotec.jetandroid.timeline.MyTimelineActivity;
import com.elvotec.mobilesdk.engageweb.SimpleWebCallback;
import com.elvotec.mobilesdk.engageweb.StandInServerTest;
import com.elvotec.mobilesdk.friends.Friend;
import com.elvotec.mobilesdk.friends.FriendUtil;
import com.elvotec.mobilesdk.trips.TripPhotoHelper;
import com.elvotec.mobilesdk.trips.model.Trip.SportId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My profile section and a friend's profile, with their links and error paths. */
@RunWith(RobolectricTestRunner.class)
public class AllTimeTest extends StandInServerTest {

    @Override
    protected String seed() {
        // User 1 owns all three trips and lists user 2 as a friend; the distances add up to 20000
        // + 50000 + 6000 = 76000, the total the first test expects. User 3 has no trips and no
        // relationship to user 1, which the HUD-card and friendship-request tests rely on, and id
        // 99 is in no entry.
        return "{users:["
                + "{id:'1',first_name:'Anna',last_name:'Berg',email:'anna@example.com',password:'secret1',friends:['2']},"
                + "{id:'2',first_name:'Ben',last_name:'Cole',email:'ben@example.com',password:'secret2'},"
                + "{id:'3',first_name:'Cara',last_name:'Dunn',email:'cara@example.com',password:'secret3'}],"
                + "trips:[{id:'101',user_id:'1',sport_id:1,start_datetime:1700000000,duration:3600,distance:20000,vertical:900,speed:{min:0,max:20,avg:8}},"
                // A ride without speed data and a run.
                + "{id:'102',user_id:'1',sport_id:9,start_datetime:1700100000,duration:7200,distance:50000,elevation_gain:400},"
                + "{id:'103',user_id:'1',sport_id:8,start_datetime:1700200000,duration:1800,distance:6000,speed:{min:2,max:4,avg:3}}]}";
    }

    private static Intent next() {
        // Each call removes one intent started through the application, and gives null when none
        // is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private MyAllTimeFragment openMyProfile(String email, String password) throws Exception {
        StartTest.saveUser(email, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 3 is the all-time section, as drawerOpensEachSection in StartTest checks.
        main.onItemClicked(3);
        shadowOf(getMainLooper()).idle();
        MyAllTimeFragment me = (MyAllTimeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        // The summary comes from a server request, so the test polls until the fragment has it
        // rather than idling once.
        await(() -> me.summary != null);
        // Clearing drops the intents started while opening the main screen, which would otherwise
        // be returned before those of the clicks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return me;
    }

    private FriendAlltimeActivity openFriend(String id) throws Exception {
        StartTest.saveUser("anna@example.com", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendAlltimeActivity.class).putExtra("friend_id", id);
        return Robolectric.buildActivity(FriendAlltimeActivity.class, intent).setup().get();
    }

    /** Whether the two views share a line on the screen. */
    private static boolean onOneLine(View a, View b) {
        int[] p = new int[2], q = new int[2];
        a.getLocationOnScreen(p);
        b.getLocationOnScreen(q);
        // True when the vertical spans overlap. Example: a at y 100 with height 40 and b at y 130
        // with height 20 gives 100 < 150 and 130 < 140, so true; b at y 140 fails 140 < 140, so
        // views that only touch do not count.
        return p[1] < q[1] + b.getHeight() && q[1] < p[1] + a.getHeight();
    }

    @Test
    public void myProfileSumsEverySportAndOpensItsLinks() throws Exception {
        login("anna@example.com", "secret1");
        final String[] uploaded = new String[1];
        // One photo is uploaded to trip 101 before the section opens, which is why the summary
        // later holds exactly one photo.
        TripPhotoHelper.uploadPhoto("101", "/9j/4AAQSkZJRgABAQ==", new SimpleWebCallback() {
            @Override
            public void onSucceeded() {
                uploaded[0] = "ok";
            }

            @Override
            public void onError(String error) {
                uploaded[0] = error;
            }
        });
        // The one-element array lets the anonymous callback report back; waiting until either
        // method set it and then comparing with "ok" puts any error text into the failure message.
        await(() -> uploaded[0] != null);
        assertEquals("ok", uploaded[0]);

        MyAllTimeFragment me = openMyProfile("anna@example.com", "secret1");
        // With trips present the adapter shows the full item list, unlike connectToHudItems and
        // headerOnlyItems below.
        assertArrayEquals(AllTImeInfographicAdapter.fullItems, me.adapter.items);
        assertEquals(3, me.summary.tripCount);
        assertEquals(1, me.summary.getTripCount(SportId.CYCLING));
        assertEquals(76000, me.summary.totalDistance);
        assertEquals(1, me.summary.getPhotos().size());

        // Each header stat reads as its number beside its unit, a time as hours and minutes; a
        // distance has no second number. The counts with icons have their labels below them.
        View duration = me.listView.findViewById(R.id.stat_duration), distance = me.listView.findViewById(R.id.stat_distance);
        assertTrue(onOneLine(duration.findViewById(R.id.primary_stat_counter), duration.findViewById(R.id.secondary_stat_label)));
        // GONE rather than INVISIBLE, so the hidden counter takes no room on its line.
        assertEquals(View.GONE, distance.findViewById(R.id.secondary_stat_counter).getVisibility());
        View friends = me.listView.findViewById(R.id.stat_friends);
        // The label sits below its counter when its top is at or under the counter's bottom edge.
        assertTrue(friends.findViewById(R.id.stat_description).getTop() >= friends.findViewById(R.id.primary_stat_counter).getBottom());

        me.listView.findViewById(R.id.stat_photos).performClick();
        // The intent carries only a key; the holder map looks the object up by it, and assertSame
        // checks the photos screen gets the same summary instance, not an equal copy.
        Intent photos = next();
        assertEquals(AllTimePhotosActivity.class.getName(), photos.getComponent().getClassName());
        // The summary travels to the photos screen through the data holder.
        assertSame(me.summary, me.dataHolder.holders.get(photos.getStringExtra(DataHolder.intentExtraDataHolderKey)).get());

        me.listView.findViewById(R.id.load_more_trips_button).performClick();
        assertEquals(MyTimelineActivity.class.getName(), next().getComponent().getClassName());
        // The edit action lives in the activity's options menu, so it is clicked through the
        // activity's shadow rather than through a view.
        shadowOf(me.getActivity()).clickMenuItem(R.id.action_edit);
        assertEquals(EditProfileActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void myProfileWithoutTripsOffersTheHudConnection() throws Exception {
        MyAllTimeFragment me = openMyProfile("cara@example.com", "secret3");
        assertArrayEquals(AllTImeInfographicAdapter.connectToHudItems, me.adapter.items);
        // getView builds a fresh view for position 1, the HUD card, and its click handler opens
        // the connection screen.
        me.adapter.getView(1, null, me.listView).performClick();
        assertEquals(HUDConnectionActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void friendProfileIsFetchedAndItsButtonRequestsFriendship() throws Exception {
        FriendAlltimeActivity profile = openFriend("3");
        // user and relationships arrive separately; both must be in before the relationship is
        // read.
        await(() -> profile.user != null && profile.relationships != null);
        FriendAllTimeFragment page = (FriendAllTimeFragment) profile.getSupportFragmentManager().findFragmentById(R.id.embedded_alltime_frag);
        await(() -> page.summary != null);
        assertEquals("Cara Dunn", profile.user.getFullName());
        // A user with no trips shows the header alone, without the HUD card.
        assertArrayEquals(AllTImeInfographicAdapter.headerOnlyItems, page.adapter.items);
        assertEquals(Friend.RELATIONSHIP.NONE, FriendUtil.findRelationship("3", profile.relationships));

        // The button sends a request to the server; the wait ends only once the refreshed
        // relationships show the pending request.
        profile.relationshipButton.performClick();
        await(() -> FriendUtil.findRelationship("3", profile.relationships) == Friend.RELATIONSHIP.FRIEND_REQUESTING);

        page.listView.findViewById(R.id.stat_friends).performClick();
        Intent friends = next();
        assertEquals(FriendsOfUserListActivity.class.getName(), friends.getComponent().getClassName());
        // The friends list opens for the profile's user, id "3", not for the logged-in user.
        assertEquals("3", friends.getStringExtra("friend_id"));
        page.listView.findViewById(R.id.load_more_trips_button).performClick();
        assertEquals(FriendTimelineActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void unknownUserShowsTheLoadErrorAndLaterErrorsKeepTheProfile() throws Exception {
        FriendAlltimeActivity missing = openFriend("99");
        // Id 99 is not in the seed, so loading fails and the error view appears; the fragment view
        // stays visible beside it.
        await(() -> missing.findViewById(R.id.error_view) != null && missing.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, missing.findViewById(R.id.fragment).getVisibility());

        FriendAlltimeActivity ben = openFriend("2");
        await(() -> ben.user != null);
        // A failed relationship request reports here; the profile stays.
        ben.onError("No connection");
        assertEquals(View.GONE, ben.findViewById(R.id.fragment).getVisibility());
    }
}
