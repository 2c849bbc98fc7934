/*
 * Gives each trip test a TripsRepository on the Robolectric application, created before every test
 * and released through OpenHelperManager after it. Also provides fetch, which runs one TripFetcher
 * refresh for a trip id and waits for it to finish. FetchRecorder keeps the last trip received and
 * the last error and ignores cached results, so what fetch returns reflects the server's answer.
 */
package com.elvotec.mobilesdk.trips;

import com.elvotec.mobilesdk.engageweb.StandInServerTest;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.orm.TripsRepository;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * A repository on the test's own database, released after each test, and a fetcher that records
 * what it reports.
 */
public abstract class TripsTestSupport extends StandInServerTest {
    protected TripsRepository repo;

    @Before
    public void openRepository() {
        repo = new TripsRepository(RuntimeEnvironment.getApplication());
    }

    @After
    public void releaseRepository() {
        OpenHelperManager.releaseHelper();
    }

    static class FetchRecorder implements TripFetcher.ITripFetchCallback {
        Trip trip;
        String error;
        boolean complete;

        @Override
        public void onGotCachedTrip(Trip tripData) {
        }

        @Override
        public void onRefreshStarted() {
        }

        @Override
        public void onReceiveTrip(Trip tripData) {
            trip = tripData;
        }

        @Override
        public void onError(String errorMessage) {
            error = errorMessage;
        }

        @Override
        public void onRefreshComplete() {
            complete = true;
        }
    }

    /** Fetches the trip from the server into the repository, as the trip screen does. */
    protected FetchRecorder fetch(String tripId) throws Exception {
        final FetchRecorder recorder = new FetchRecorder();
        TripFetcher fetcher = new TripFetcher(repo);
        fetcher.init(tripId, recorder);
        fetcher.refreshTrip();
        // Waits on onRefreshComplete alone, so a caller that expects an error relies on completion
        // also being reported after onError.
        await(() -> recorder.complete);
        return recorder;
    }
}
