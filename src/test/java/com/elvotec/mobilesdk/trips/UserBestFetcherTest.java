/*
 * Seeds five trips, four of user 1 in different sports and one of user 2, then checks summaries
 * for user 1. The skiing bests are expected to come only from trips a and b, with each best naming
 * the trip that set it. An unknown user is expected to give an error. The all-time summary covers
 * all four of user 1's trips, whatever their sport.
 */
package com.elvotec.mobilesdk.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elvotec.mobilesdk.trips.model.AllTimeSummary;
import com.elvotec.mobilesdk.trips.model.Trip.SportId;
import com.elvotec.mobilesdk.trips.model.UserBest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserBestFetcherTest extends TripsTestSupport {

    @Override
    protected String seed() {
        // Trip c has user 1's longest distance, 50000, yet the skiing test expects 41000 from b.
        // Trip d has no speed at all. Trip e belongs to user 2 and counts in neither summary.
        return SEED.replaceFirst("trips:\\[.*\\]\\}$", "trips:["
                + "{id:'a',user_id:'1',sport_id:1,start_datetime:100,distance:30000,vertical:4000,speed:{min:0,max:25,avg:9}},"
                + "{id:'b',user_id:'1',sport_id:2,start_datetime:200,distance:41000,vertical:3000,speed:{min:0,max:21,avg:11}},"
                + "{id:'c',user_id:'1',sport_id:8,start_datetime:300,distance:50000,speed:{min:0,max:6,avg:3}},"
                + "{id:'d',user_id:'1',sport_id:9,start_datetime:400,distance:20000},"
                + "{id:'e',user_id:'2',sport_id:9,start_datetime:500,distance:90000}]}");
    }

    static class BestRecorder implements UserBestFetcher.IUserBestFetcherCallback {
        UserBest best;
        String error;
        /**
         * Set by both callbacks, so await ends on a success or an error alike.
         */
        boolean called;

        @Override
        public void onReceiveUserBest(UserBest userBest) {
            best = userBest;
            called = true;
        }

        @Override
        public void onError(String error) {
            this.error = error;
            called = true;
        }
    }

    @Test
    public void personalBestsComeFromTheUsersTrips() throws Exception {
        login("ben@example.com", "secret2");
        final BestRecorder recorder = new BestRecorder();
        new UserBestFetcher(repo).init("1", SportId.SKIING, recorder);
        await(() -> recorder.called);

        UserBest best = recorder.best;
        // 25 from a beats b's 21, while 11 from b beats a's 9, so each best can come from a
        // different trip.
        assertEquals(25, best.maxSpeed.bestValue, 0);
        assertEquals("a", best.maxSpeed.bestTripId);
        assertEquals(11, best.averageSpeed.bestValue, 0);
        assertEquals("b", best.averageSpeed.bestTripId);
        assertEquals(41000, best.distance.bestValue, 0);
        assertEquals(4000, best.vertical.bestValue, 0);
        // No seeded trip carries heart-rate data, so that best is expected to be absent.
        assertNull(best.heartRate);
    }

    @Test
    public void unknownUserReportsAnError() throws Exception {
        login("ben@example.com", "secret2");
        final BestRecorder recorder = new BestRecorder();
        new UserBestFetcher(repo).init("99", SportId.SKIING, recorder);
        await(() -> recorder.called);

        assertEquals("No such user", recorder.error);
    }

    @Test
    public void allTimeSummaryAddsUpEveryTripOfTheUser() throws Exception {
        login("ben@example.com", "secret2");
        final AllTimeSummary[] summary = new AllTimeSummary[1];
        new AllTimeRequestManager(new IAllTimeRequestCallback() {
            @Override
            public void onReceiveAllTime(AllTimeSummary allTime) {
                summary[0] = allTime;
            }

            @Override
            public void onError(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        }).getAllTimeSummary("1");
        await(() -> summary[0] != null);

        assertEquals(4, summary[0].tripCount);
        // 30000 + 41000 + 50000 + 20000 = 141000; the 90000 of trip e belongs to user 2.
        assertEquals(141000, summary[0].totalDistance);
        // (9 + 11 + 3) / 4 = 5.75, the mean over all four trips, with d, which has no speed,
        // counting as zero.
        assertEquals((9 + 11 + 3) / 4.0, summary[0].averageSpeed, 1e-9);
    }
}
