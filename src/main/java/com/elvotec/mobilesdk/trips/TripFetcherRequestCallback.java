package com.elvotec.mobilesdk.trips;

import com.elvotec.mobilesdk.trips.model.Trip;

import java.util.List;

class TripFetcherRequestCallback implements ITripRequestCallback {
    final TripFetcher fetcher;

    TripFetcherRequestCallback(TripFetcher managerOf) {
        fetcher = managerOf;
    }

    @Override
    public void onReceiveTripData(List<Trip> tripList) {
        // Only the first trip is used. An empty result or an inactive trip is treated as a deleted
        // or hidden trip and goes through onError, which also ends the refresh.
        if (tripList != null && !tripList.isEmpty() && tripList.get(0).active) {
            fetcher.updateTripDatabase(tripList.get(0));
        } else {
            onError("This activity has been deleted or you do not have permission to view it");
        }
    }

    @Override
    public void onReceiveDeltaSince(String deltaSince) {

    }

    @Override
    public void onError(String errorMessage) {
        if (fetcher.mCallback != null) {
            fetcher.mCallback.onError(errorMessage);
            fetcher.mCallback.onRefreshComplete();
        }
    }
}
