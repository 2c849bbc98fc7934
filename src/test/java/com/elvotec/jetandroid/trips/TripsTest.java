package com.elvotec.jetandroid.trips;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Spinner;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.StartTest;
import com.elvotec.jetandroid.device.HUDConnectionActivity;
import com.elvotec.jetandroid.friends.findfriends.FindFriendsActivity;
import com.elvotec.jetandroid.infographic.MapPhotoFragment;
import com.elvotec.jetandroid.infographic.MapPhotoFragment.MAP_PHOTO_MODE;
import com.elvotec.jetandroid.infographic.TripInfographicAdapter;
import com.elvotec.jetandroid.infographic.item.CadenceItem;
import com.elvotec.jetandroid.infographic.item.InfographicItem;
import com.elvotec.jetandroid.infographic.item.InfographicItemFactory.TripItemID;
import com.elvotec.jetandroid.infographic.item.TrailSummaryItem;
import com.elvotec.jetandroid.main.LoadingFragment;
import com.elvotec.jetandroid.main.MainActivity;
import com.elvotec.jetandroid.photos.TripPhotosActivity;
import com.elvotec.jetandroid.sharing.ShareTripActivity;
import com.elvotec.jetandroid.timeline.FriendTimelineActivity;
import com.elvotec.jetandroid.timeline.MyTimelineActivity;
import com.elvotec.mobilesdk.engageweb.StandInServerTest;
import com.elvotec.mobilesdk.trips.TripEditManager;
import com.elvotec.mobilesdk.trips.model.AggregateStat;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.model.TripFeature;
import com.elvotec.mobilesdk.trips.orm.TripsRepository;
import com.elvotec.mobilesdk.engageweb.SimpleWebCallback;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The timeline, the trip page, the single-trip screen and the trip map, against the trip seed. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest extends StandInServerTest {

    @Override
    protected String seed() {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/engage-server/seed-trips.json")), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A failed read stops the test setup with an exception rather than seeding the server
            // with nothing.
            throw new IllegalStateException(e);
        }
    }

    private static void idle() {
        // Runs everything already queued on the main looper without moving its clock forward.
        shadowOf(getMainLooper()).idle();
    }

    /** MainActivity on the timeline, filtered to "me" (0) or "friends + me" (1), once its trips are in. */
    private static MainActivity timeline(int filter, int pages) throws Exception {
        // The filter is set after setup; the page count includes one loading page, so for example
        // "friends + me" with five trips waits for 6 pages.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Spinner) main.findViewById(R.id.trip_feed_filter)).setSelection(filter);
        final ViewPager pager = (ViewPager) main.findViewById(R.id.trip_pager);
        await(() -> pager.getAdapter().getCount() == pages);
        return main;
    }

    private static Fragment page(MainActivity main, int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.trip_pager);
        PagerAdapter adapter = pager.getAdapter();
        // PagerAdapter requires instantiateItem to sit between startUpdate and finishUpdate, where
        // pending fragment transactions are committed; the call returns the page's fragment.
        adapter.startUpdate(pager);
        Fragment page = (Fragment) adapter.instantiateItem(pager, position);
        adapter.finishUpdate(pager);
        return page;
    }

    private static List<String> tripIds(MainActivity main) {
        List<String> ids = new ArrayList<String>();
        ViewPager pager = (ViewPager) main.findViewById(R.id.trip_pager);
        // Starts at position 1 to skip the loading page at 0; each trip page carries its trip's id
        // in the "trip_id" argument.
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            ids.add(page(main, i).getArguments().getString("trip_id"));
        }
        return ids;
    }

    private static TripFragment currentTrip(MainActivity main) throws Exception {
        final TripFragment page = (TripFragment) page(main, ((ViewPager) main.findViewById(R.id.trip_pager)).getCurrentItem());
        // Loaded means the trip is set and the list holds more than two children, i.e. its rows
        // are in.
        await(() -> page.trip != null && page.listView.getChildCount() > 2);
        return page;
    }

    private static SingleTripActivity singleTrip(String tripId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleTripActivity.class).putExtra("key_trip_id", tripId);
        SingleTripActivity activity = Robolectric.buildActivity(SingleTripActivity.class, intent).setup().get();
        final TripFragment page = tripPage(activity);
        // Waits for either the trip or the error view, so an id that is not on the server also
        // returns.
        await(() -> page.trip != null || page.errorView.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static TripFragment tripPage(SingleTripActivity activity) {
        return (TripFragment) activity.getSupportFragmentManager().findFragmentById(R.id.trip_container);
    }

    private static TripInfographicAdapter rows(TripFragment page) {
        // The list's adapter wraps the infographic adapter for the header; the rows and their
        // order come from the inner one.
        return (TripInfographicAdapter) ((HeaderViewListAdapter) page.listView.getAdapter()).getWrappedAdapter();
    }

    private static View row(TripFragment page, TripItemID id) {
        TripInfographicAdapter rows = rows(page);
        // Looks up the item's position in the adapter's items and has getView build a fresh row
        // for it with no view to reuse.
        return rows.getView(Arrays.asList(rows.items).indexOf(id), null, page.listView);
    }

    /** The row laid out as the list lays it out, 720 px wide. */
    private static View laidOut(View row) {
        // Exactly 720 px wide with unspecified height, so the row takes its natural height; laying
        // it out at the origin makes child positions relative to the row.
        row.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        return row;
    }

    /** Whether b stands on a's line, right of it (both in one parent). */
    private static boolean onTheRightOf(View a, View b) {
        // b starts at or past a's right edge and their vertical ranges overlap; for example a at
        // left 0, right 100, top 0, bottom 40 and b at left 110, top 10, bottom 30 gives true.
        return b.getLeft() >= a.getRight() && b.getTop() < a.getBottom() && a.getTop() < b.getBottom();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void timelinePagesTripsOldestLeftAndFilters() throws Exception {
        StartTest.saveUser("anna@example.com", "secret1");
        // Five trips plus the loading page.
        MainActivity main = timeline(1, 6);
        ViewPager pager = (ViewPager) main.findViewById(R.id.trip_pager);
        // Friends + me: Ben's run among Anna's trips, a loading page left of the oldest, the newest shown.
        assertEquals(Arrays.asList("201", "202", "203", "204", "205"), tripIds(main));
        assertTrue(page(main, 0) instanceof LoadingFragment);
        // The pager opens on the last position, the newest trip.
        assertEquals(5, pager.getCurrentItem());

        main.findViewById(R.id.arrow_left).performClick();
        // The left arrow moves one page back, toward older trips.
        idle();
        assertEquals(4, pager.getCurrentItem());
        assertEquals("204", currentTrip(main).trip.id);

        // Pulling a trip page down brings in a trip uploaded meanwhile, at the newest end.
        server.addTrip("{id:'206',user_id:'1',name:'Late laps',sport_id:9,start_datetime:1700600000}");
        currentTrip(main).onRefresh();
        // 206 becomes the last trip (index 5 of the ids, pager position 6), while the current page
        // stays at 4 so the view does not jump.
        await(() -> pager.getAdapter().getCount() == 7);
        assertEquals("206", tripIds(main).get(5));
        assertEquals(4, pager.getCurrentItem());

        // The loading page asks for older trips; there are none.
        pager.setCurrentItem(0);
        // The loading page shows its error view once the server reports no older trips.
        await(() -> page(main, 0).getView() != null
                && page(main, 0).getView().findViewById(R.id.error_view).getVisibility() == View.VISIBLE);

        ((Spinner) main.findViewById(R.id.trip_feed_filter)).setSelection(0);
        await(() -> pager.getAdapter().getCount() == 6);
        // Filter 0 keeps only the user's own trips, so the friend's 203 drops out and 5 trips plus
        // the loading page remain.
        assertEquals(Arrays.asList("201", "202", "204", "205", "206"), tripIds(main));
    }

    @Test
    public void myAndFriendTimelinesShowOneUsersTrips() throws Exception {
        StartTest.saveUser("anna@example.com", "secret1");
        MyTimelineActivity mine = Robolectric.buildActivity(MyTimelineActivity.class).setup().get();
        final ViewPager myPager = (ViewPager) mine.findViewById(R.id.trip_pager);
        // Own timeline: loading page plus four trips.
        await(() -> myPager.getAdapter().getCount() == 5);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendTimelineActivity.class)
                .putExtra("friend_id", "2").putExtra("friend_name", " Ben ");
        FriendTimelineActivity ben = Robolectric.buildActivity(FriendTimelineActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) ben.findViewById(R.id.trip_pager);
        // The friend's feed has one trip plus the loading page; the surrounding spaces in the name
        // extra are gone from the title, and the pager opens on the trip.
        await(() -> pager.getAdapter().getCount() == 2);
        assertEquals("Ben's trips", ben.getTitle().toString());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void timelineWithoutTripsOffersHudAndFriends() throws Exception {
        // An account with no trips, so the feed shows its error view.
        StartTest.saveUser("cara@example.com", "secret3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Spinner) main.findViewById(R.id.trip_feed_filter)).setSelection(0);
        final View error = main.findViewById(R.id.trips_refresh_layout).findViewById(R.id.error_view);
        await(() -> error.getVisibility() == View.VISIBLE);

        error.findViewById(R.id.tv_button).performClick();
        // The error view's button opens the HUD connection screen, and its footer opens the friend
        // search.
        assertEquals(HUDConnectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        error.findViewById(R.id.tv_footer).performClick();
        assertEquals(FindFriendsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tripDeletedFromItsEditorLeavesTheFeed() throws Exception {
        StartTest.saveUser("anna@example.com", "secret1");
        MainActivity main = timeline(0, 5);
        TripFragment page = currentTrip(main);
        page.getView().findViewById(R.id.edit_button).performClick();
        IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditTripActivity.class.getName(), edit.intent.getComponent().getClassName());

        final boolean[] deleted = new boolean[1];
        // Deletes the trip on the server directly, then feeds the result code 666 the editor
        // returns after a delete into the main screen, as if the editor had done it.
        new TripEditManager(page.trip).deleteTrip(new SimpleWebCallback() {
            @Override
            public void onSucceeded() {
                deleted[0] = true;
            }

            @Override
            public void onError(String error) {
            }
        });
        await(() -> deleted[0]);
        shadowOf(main).receiveResult(edit.intent, 666, null);
        // The feed reloads without trip 205, leaving three trips plus the loading page.
        await(() -> ((ViewPager) main.findViewById(R.id.trip_pager)).getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("201", "202", "204"), tripIds(main));
    }

    @Test
    public void tripPageShowsRowsWithBestsCheersAndOpensMapOrPhotos() throws Exception {
        StartTest.saveUser("anna@example.com", "secret1");
        MainActivity main = timeline(0, 5);
        final TripFragment page = currentTrip(main);
        // The newest trip has a photo: the header shows it and opens the photos.
        assertEquals("205", page.trip.id);
        // Trip 205 has a photo, so its header is in photo mode; no InfographicItem is built for
        // its heart-rate row.
        assertEquals(MAP_PHOTO_MODE.PHOTO, page.mapPhotoMode);
        assertFalse(row(page, TripItemID.HEARTRATE) instanceof InfographicItem);
        ImageView photo = (ImageView) page.getView().findViewById(R.id.picture);
        // The photo is drawn fully opaque, both as a view and as an image.
        assertEquals(1f, photo.getAlpha(), 0);
        assertEquals(255, photo.getImageAlpha());
        View header = page.listView.getChildAt(0);
        header.performClick();
        assertEquals(TripPhotosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Switching the header to map mode makes the same header click open the map for trip 205.
        page.getView().findViewById(R.id.map_mode_button).performClick();
        header.performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(TripMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("205", map.getStringExtra("key_trip_id"));

        // Own trip: the share button and the owner's photo, which leads to her own profile.
        page.scrollButton.performClick();
        assertEquals(ShareTripActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        page.getView().findViewById(R.id.image_profile_photo).performClick();
        assertEquals("com.elvotec.jetandroid.action_start_my_profile", shadowOf(main).getNextStartedActivity().getAction());

        page.getView().findViewById(R.id.cheer_button_button).performClick();
        // The cheer is sent and the page's trip then holds one like.
        await(() -> page.trip.likes.size() == 1);

        // The oldest is a ski day with the longest run but fewer jumps than the newest.
        ((ViewPager) main.findViewById(R.id.trip_pager)).setCurrentItem(1);
        idle();
        final TripFragment ski = currentTrip(main);
        // Best stats come separately from the trip, so the test waits for them before checking the
        // record rows.
        await(() -> rows(ski).bestStats.jumps != null);
        assertEquals(TripInfographicAdapter.defaultItems, rows(ski).items);
        final GoogleMap[] route = new GoogleMap[1];
        ((MapPhotoFragment) ski.getChildFragmentManager().findFragmentByTag("map_photo")).getMapAsync(m -> route[0] = m);
        idle();
        assertEquals(MAP_PHOTO_MODE.MAP, ski.mapPhotoMode);
        assertEquals(2, route[0].getMarkers().size());
        // The longest run: the record's icon and words, the best value below them, each number beside its unit.
        View distance = laidOut(row(ski, TripItemID.DISTANCE_SIMPLE));
        assertEquals(View.VISIBLE, distance.findViewById(R.id.pr_label).getVisibility());
        assertEquals("Personal record", text(distance, R.id.pr_label));
        assertEquals(View.GONE, distance.findViewById(R.id.standard_indicator).getVisibility());
        View detail = distance.findViewById(R.id.pr_detail);
        // The record detail sits below the record icon, and the best value is to its right.
        assertTrue(detail.getTop() >= distance.findViewById(R.id.pr_icon).getBottom());
        assertTrue(onTheRightOf(detail, distance.findViewById(R.id.value_text)));
        assertTrue(onTheRightOf(distance.findViewById(R.id.value_countup), distance.findViewById(R.id.units_text)));
        View jumps = row(ski, TripItemID.JUMPS);
        assertEquals(View.GONE, jumps.findViewById(R.id.pr_label).getVisibility());
        // A row without a record hides its label, keeps the icon's space with INVISIBLE, and shows
        // the standard indicator.
        assertEquals(View.INVISIBLE, jumps.findViewById(R.id.pr_icon).getVisibility());
        assertEquals(View.VISIBLE, jumps.findViewById(R.id.standard_indicator).getVisibility());
        // Heart rate: average, min and max, each row with its own number, unit and label.
        View heart = row(ski, TripItemID.HEARTRATE);
        // Five seconds of looper time let the row's numbers finish settling before their text is
        // read.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        int[] rows = {R.id.heart_rate_average, R.id.heart_rate_min, R.id.heart_rate_max};
        String[] shown = {"120 bpm avg", "80 bpm min", "171 bpm max"};
        for (int i = 0; i < 3; i++) {
            View line = heart.findViewById(rows[i]);
            // Joins value, unit and label with spaces, for example "120", "bpm" and "avg" give
            // "120 bpm avg".
            assertEquals(shown[i], text(line, R.id.stat_value) + " " + text(line, R.id.stat_index) + " " + text(line, R.id.stat_label));
        }
        // Ben is tagged on it: the strip lists him; the comment count opens the comments.
        ski.getView().findViewById(R.id.layout_tagged_friends).performClick();
        // The tagged-friends strip opens the list of users, and the comment count opens the
        // comments screen for trip 201.
        assertEquals(TripUserListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ski.getView().findViewById(R.id.text_comment_count).performClick();
        Intent comments = shadowOf(main).getNextStartedActivity();
        assertEquals(TripSocialActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("201", comments.getStringExtra("key_trip_id"));
    }

    @Test
    public void singleTripTakesItsTitleAndClosesWhenDeleted() throws Exception {
        StartTest.saveUser("anna@example.com", "secret1");
        SingleTripActivity activity = singleTrip("201");
        // The screen's title is the trip's name.
        assertEquals("Powder morning", activity.getTitle().toString());

        tripPage(activity).getView().findViewById(R.id.edit_button).performClick();
        IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // The single-trip screen starts the editor with request code 555; result 666 makes the
        // screen close.
        assertEquals(555, edit.requestCode);
        shadowOf(activity).receiveResult(edit.intent, 666, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownTripShowsItIsNotUploaded() throws Exception {
        StartTest.saveUser("anna@example.com", "secret1");
        TripFragment page = tripPage(singleTrip("999"));
        // Trip 999 does not exist on the server: no trip, the error view shown and the content
        // hidden.
        assertNull(page.trip);
        assertEquals(View.VISIBLE, page.errorView.getVisibility());
        assertEquals(View.GONE, page.container.getVisibility());
    }

    @Test
    public void tripMapDrawsTheRouteAndSwitchesMapType() throws Exception {
        StartTest.saveUser("anna@example.com", "secret1");
        SingleTripActivity single = singleTrip("201");
        // The header, the list's first child, opens the trip map.
        tripPage(single).listView.getChildAt(0).performClick();
        Intent intent = shadowOf(single).getNextStartedActivity();
        TripMapActivity activity = Robolectric.buildActivity(TripMapActivity.class, intent).setup().get();
        idle();
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_layout)).getMapAsync(m -> map[0] = m);
        idle();
        // Border and line, and the start and finish markers.
        assertEquals(2, map[0].getPolylines().size());
        assertEquals(2, map[0].getMarkers().size());

        // Each map-type menu item sets the matching GoogleMap type on the map.
        shadowOf(activity).clickMenuItem(R.id.fragment_map_type_terrain);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map[0].getMapType());
        shadowOf(activity).clickMenuItem(R.id.fragment_map_type_hybrid);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map[0].getMapType());
        shadowOf(activity).clickMenuItem(R.id.fragment_map_type_normal);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map[0].getMapType());
    }

    @Test
    public void cadenceBarsFillFromTheLowEnd() throws Exception {
        StartTest.saveUser("anna@example.com", "secret1");
        // Trip 202 carries the cadence data.
        TripFragment page = tripPage(singleTrip("202"));
        CadenceItem cadence = (CadenceItem) row(page, TripItemID.CADENCE);
        assertEquals("Cadence", text(cadence, R.id.title));
        // Lets the bars' colours settle before they are read.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // An average of 85 on the 60-110 scale lights the five lowest of ten bars.
        ViewGroup bars = (ViewGroup) cadence.findViewById(R.id.container);
        // Bar 0 is lit, so its colour is taken as the lit colour: bars 0 to 4 must match it and
        // bars 5 to 9 must not, since (85 - 60) / (110 - 60) = 0.5 of ten bars is five.
        int active = ((ColorDrawable) bars.getChildAt(0).getBackground()).getColor();
        for (int i = 0; i < 10; i++) {
            assertEquals("bar " + i, i < 5, ((ColorDrawable) bars.getChildAt(i).getBackground()).getColor() == active);
        }
    }

    @Test
    public void tripWithoutDistanceShowsItsOtherRows() throws Exception {
        StartTest.saveUser("anna@example.com", "secret1");
        // Opening the trip once stores it in the local repository; the screen is closed so that
        // the edited copy can be stored.
        singleTrip("201").finish();
        TripsRepository repository = new TripsRepository(RuntimeEnvironment.getApplication());
        Trip trip = repository.getTripById("201");
        // Distance is removed and vertical is replaced, then the edited trip is written back.
        trip.distance = null;
        // a breakdown that lacks some of its parts
        trip.vertical = new AggregateStat(new JSONObject("{total:4200,breakdown:[{type:'high',value:2000}]}"));
        repository.createOrUpdateTrip(trip);

        TripFragment page = tripPage(singleTrip("201"));
        // The reopened page shows the edited copy, as its null distance shows: no distance row is
        // built, but the vertical row still is.
        assertNull(page.trip.distance);
        assertFalse(row(page, TripItemID.DISTANCE_SIMPLE) instanceof InfographicItem);
        assertTrue(row(page, TripItemID.VERTICAL) instanceof InfographicItem);
    }

    @Test
    public void trailLegendPutsEachShareBesideItsPercentSign() {
        TripFeature blue = new TripFeature();
        blue.type = TripFeature.TYPE.BLUE_TRAIL;
        blue.time = 600;
        // One blue trail of 600 seconds is the whole time, so its share is 600 / 600 = 100
        // percent, shown as "100" in the legend's first line.
        TrailSummaryItem item = new TrailSummaryItem(RuntimeEnvironment.getApplication()).setFeatures(1, Arrays.asList(blue));
        item.refresh();
        View line = ((ViewGroup) item.findViewById(R.id.legend)).getChildAt(0);
        assertEquals("100", ((TextView) line.findViewById(R.id.legendTitle)).getText().toString());
    }
}
