/*
 * Asks for every trip of one user with no page size and passes them, summarised by
 * AllTimeTripRequestCallback, to the IAllTimeRequestCallback given at construction.
 */
package com.elvotec.mobilesdk.trips;

import java.util.Arrays;

public class AllTimeRequestManager {
    private static final int INFINITE_LIMIT = -1;

    private ITripRequestCallback mAllTimeTripRequest = new AllTimeTripRequestCallback(this);
    private TripRequestManager mTripManager;
    /**
     * Package-private so AllTimeTripRequestCallback can pass results and errors to it.
     */
    IAllTimeRequestCallback mCallback;

    public AllTimeRequestManager(IAllTimeRequestCallback callback) {
        mTripManager = new TripRequestManager();
        mCallback = callback;
    }


    public void getAllTimeSummary(String userId) {
        TripRequest tripRequest = new TripRequest().limit(INFINITE_LIMIT).withCallback(mAllTimeTripRequest).userIds(Arrays.asList(userId));
        mTripManager.getTripList(tripRequest);
    }

}
