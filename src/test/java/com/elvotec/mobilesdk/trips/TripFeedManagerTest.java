/*
 * Checks the trip feed against seven seeded trips of user 1. The first refresh delivers five
 * trips, and each next page extends the same list until the feed reports that no pages remain. A
 * refresh after a delete leaves the deleted trip out of both the feed and the repository.
 * FeedRecorder keeps only the starts of the latest delivery, so the tests null them before each
 * action and then wait for the next delivery.
 */
package com.elvotec.mobilesdk.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripFeedManagerTest extends TripsTestSupport {

    @Override
    protected String seed() {
        // Builds relaxed JSON with single-quoted strings and an id made from each start, such as
        // t900 for 900, which the delete test looks up. A comma goes before every trip except the
        // first.
        StringBuilder trips = new StringBuilder();
        // The sixth trip starts one second before the oldest of the first page.
        for (long start : new long[]{1000, 900, 800, 700, 600, 599, 500}) {
            trips.append(trips.length() == 0 ? "" : ",").append("{id:'t").append(start)
                    .append("',user_id:'1',sport_id:8,start_datetime:").append(start).append("}");
        }
        // The pattern matches only when SEED ends with its trips array and the closing brace.
        // Otherwise replaceFirst returns SEED unchanged and the default trips stay.
        return SEED.replaceFirst("trips:\\[.*\\]\\}$", "trips:[" + trips + "]}");
    }

    static class FeedRecorder implements IFeedCallback {
        List<Long> starts;
        boolean noMorePages;

        @Override
        public void onGotCachedTripIdentifiers(List<? extends ITripIdentifier> tripIdentifiers) {
        }

        @Override
        public void onGotTripIdentifiers(List<? extends ITripIdentifier> tripIdentifiers) {
            // Starts a new list on every delivery, so starts holds the latest call rather than a
            // running total.
            starts = new ArrayList<>();
            for (ITripIdentifier id : tripIdentifiers) {
                starts.add(id.getFirstTimeStampSeconds());
            }
        }

        @Override
        public void onRefreshComplete() {
        }

        @Override
        public void onNoMoreTripPages() {
            noMorePages = true;
        }

        @Override
        public void onError(String errorMsg) {
            throw new AssertionError(errorMsg);
        }
    }

    @Test
    public void feedPagesThroughOlderTripsWithoutSkippingAny() throws Exception {
        login("ben@example.com", "secret2");
        final FeedRecorder recorder = new FeedRecorder();
        TripFeedManager feed = new TripFeedManager(repo, Collections.singletonList("1"), recorder);

        feed.refreshFeed();
        await(() -> recorder.starts != null);
        assertEquals(java.util.Arrays.asList(1000L, 900L, 800L, 700L, 600L), recorder.starts);

        recorder.starts = null;
        feed.getNextPage();
        await(() -> recorder.starts != null);
        // The second delivery repeats the five trips of page one before the two older trips, so
        // the feed list is cumulative.
        assertEquals(java.util.Arrays.asList(1000L, 900L, 800L, 700L, 600L, 599L, 500L), recorder.starts);

        // Nothing is delivered for this third page; the feed is expected to call onNoMoreTripPages
        // instead.
        feed.getNextPage();
        await(() -> recorder.noMorePages);
    }

    @Test
    public void refreshAfterADeleteDropsTheTripFromTheFeed() throws Exception {
        login("anna@example.com", "secret1");
        final FeedRecorder recorder = new FeedRecorder();
        TripFeedManager feed = new TripFeedManager(repo, Collections.singletonList("1"), recorder);
        feed.refreshFeed();
        await(() -> recorder.starts != null);

        // A one-element array lets the anonymous callback set the flag, because captured locals
        // must be effectively final.
        final boolean[] deleted = new boolean[1];
        new TripEditManager(repo.getTripById("t900")).deleteTrip(new com.elvotec.mobilesdk.engageweb.SimpleWebCallback() {
            @Override
            public void onSucceeded() {
                deleted[0] = true;
            }

            @Override
            public void onError(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        await(() -> deleted[0]);
        recorder.starts = null;
        feed.refreshFeed();
        await(() -> recorder.starts != null);

        // Only 900 drops out, and the other four stay in order.
        assertEquals(java.util.Arrays.asList(1000L, 800L, 700L, 600L), recorder.starts);
        assertTrue(repo.getTripById("t900") == null);
    }
}
