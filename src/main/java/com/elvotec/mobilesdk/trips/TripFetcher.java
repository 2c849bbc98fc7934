/*
 * Loads one trip by id: init delivers the stored copy as cached, refreshTrip requests it from the
 * server, and TripFetcherRequestCallback either stores the result or reports an error. Stored data
 * is always reread before delivery.
 */
package com.elvotec.mobilesdk.trips;

import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.orm.TripsRepository;

public class TripFetcher {

    public interface ITripFetchCallback {
        void onGotCachedTrip(Trip tripData);
        void onRefreshStarted();
        void onReceiveTrip(Trip tripData);
        void onError(String errorMessage);
        void onRefreshComplete();
    }

    private TripsRepository mTripsRepo;
    private TripRequestManager mTripManager;
    /**
     * Package-private so TripFetcherRequestCallback can report errors; cancelCallback sets it to
     * null, which drops all deliveries.
     */
    ITripFetchCallback mCallback;
    private String mTripId;
    private ITripRequestCallback mTripRequestCallback = new TripFetcherRequestCallback(this);
    private EngageWebClientRequest mPendingRequest;

    public TripFetcher(TripsRepository repo) {
        mTripsRepo = repo;
        mTripManager = new TripRequestManager();
    }

    public void init(String tripId, ITripFetchCallback callback) {
        mTripId = tripId;
        mCallback = callback;
        fetchTripFromDB(true);
    }

    public void cancelCallback() {
        mCallback = null;
        if (mPendingRequest != null && !mPendingRequest.isCancelled()) mPendingRequest.cancel(true);
    }

    /**
     * onRefreshStarted fires after the request is sent; completion comes later through
     * onRefreshComplete, on either success or error.
     */
    public void refreshTrip() {
        TripRequest request = TripRequest.newDefaultTripRequest().tripID(mTripId).withCallback(mTripRequestCallback);
        mPendingRequest = mTripManager.getTripList(request);
        if (mCallback != null) mCallback.onRefreshStarted();

    }

    /**
     * Reads the repository on the calling thread; cached true delivers onGotCachedTrip alone, and
     * false delivers onReceiveTrip then onRefreshComplete.
     */
    private void fetchTripFromDB(boolean cached) {
        Trip trip = mTripsRepo.getTripById(mTripId);
        if (mCallback != null) {
            if (cached) {
                mCallback.onGotCachedTrip(trip);
            } else {
                mCallback.onReceiveTrip(trip);
                mCallback.onRefreshComplete();
            }
        }
    }

    final void updateTripDatabase(Trip trip){
        mTripsRepo.createOrUpdateTrip(trip);
        fetchTripFromDB(false);
    }
}
