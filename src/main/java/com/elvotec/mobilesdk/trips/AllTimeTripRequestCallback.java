/*
 * Adapts trip request results for AllTimeRequestManager: the whole trip list becomes one
 * AllTimeSummary, and errors go straight to the manager's callback.
 */
package com.elvotec.mobilesdk.trips;

import com.elvotec.mobilesdk.trips.model.AllTimeSummary;
import com.elvotec.mobilesdk.trips.model.Trip;

import java.util.List;

class AllTimeTripRequestCallback implements ITripRequestCallback {
    final AllTimeRequestManager manager;

    AllTimeTripRequestCallback(AllTimeRequestManager ofManager) {
        manager = ofManager;
    }

    @Override
    public void onReceiveTripData(List<Trip> tripList) {
        AllTimeSummary allTimeSummary = new AllTimeSummary(tripList);
        manager.mCallback.onReceiveAllTime(allTimeSummary);
    }

    @Override
    public void onError(String errorMessage) {
        manager.mCallback.onError(errorMessage);
    }

    /**
     * All-time summaries do not use the delta_since marker, so it is dropped.
     */
    @Override
    public void onReceiveDeltaSince(String deltaSince) {

    }
}
