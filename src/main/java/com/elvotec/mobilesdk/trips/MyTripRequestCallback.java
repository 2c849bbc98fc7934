/*
 * Shared base for TripFeedManager's request callbacks; on error it reports the message and ends
 * the refresh, but stays silent once removeCallback has cleared the feed's callback.
 */
package com.elvotec.mobilesdk.trips;

abstract class MyTripRequestCallback implements ITripRequestCallback {
    final TripFeedManager feedManager;


    MyTripRequestCallback(TripFeedManager managerOf) {
        feedManager = managerOf;
    }

    @Override
    public void onError(String errorMessage) {
        if (feedManager.mCallback != null) {
            feedManager.mCallback.onError(errorMessage);
            feedManager.mCallback.onRefreshComplete();
        }
    }
}
