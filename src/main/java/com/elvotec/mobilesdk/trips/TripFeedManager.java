/*
 * Keeps a paged trip feed for a set of users in step between the server and a local repository.
 * Construction loads the feed record and delivers its stored trip identifiers as cached, and
 * refreshFeed and getNextPage each send one five-trip request bounded by the stored identifiers.
 * Received trips are stored on a background task, then the identifiers are reread and delivered
 * with onRefreshComplete, so listeners get repository contents. removeCallback silences later
 * deliveries and cancels the last request.
 */
package com.elvotec.mobilesdk.trips;

import android.os.AsyncTask;

import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest;
import com.elvotec.mobilesdk.trips.model.Feed;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.orm.TripsRepository;

import java.util.Collection;
import java.util.List;

public class TripFeedManager implements IFeedManager {
	/**
	 * Number of trips asked for per request, in both refresh and next page.
	 */
	private static final int LIMIT = 5;
	private TripRequestManager mTripManager;

    /**
     * Package-private so the anonymous callbacks and MyTripRequestCallback can read them; a null
     * mCallback means deliveries are dropped.
     */
    TripsRepository mTripsRepo;
	Feed mFeed;
	IFeedCallback mCallback;
	/**
	 * Only the most recent request is kept, so removeCallback can cancel only that one.
	 */
	private EngageWebClientRequest mPendingRequest;
	private Collection<String> mUserIds;

	public TripFeedManager(TripsRepository repo, Collection<String> userIds, IFeedCallback callback) {
        mTripsRepo = repo;
		mTripManager = new TripRequestManager();
		mCallback = callback;
		mUserIds = userIds;
		initFeed();
	}

	/**
	 * Clearing mCallback first makes any task or response still in flight skip its delivery.
	 */
	public void removeCallback() {
        mCallback = null;
        if(mPendingRequest!=null && !mPendingRequest.isCancelled())
            mPendingRequest.cancel(true);

	}

    public void initFeed() {
        mFeed = new Feed(mUserIds);
        // The repository's returned feed replaces the new one, so later reads and writes use the
        // stored record and its delta_since.
        mFeed = mTripsRepo.createFeedIfNotExists(mFeed);
        fetchTripsFromDB(true);
    }

	@Override
	public void refreshFeed() {
        List<? extends ITripIdentifier> tripIdList = mTripsRepo.getTripIdentifiersForFeed(mFeed);
        long firstTripTimeStamp = 0;
        // Uses the last stored identifier's first timestamp as fromTimestamp; an empty or null
        // list sends 0.
        if(tripIdList!= null && !tripIdList.isEmpty()){
            firstTripTimeStamp = tripIdList.get(tripIdList.size()-1).getFirstTimeStampSeconds();
        }

        // Sent as deltaSince; the response's new marker stays in memory only until
        // updateTripDatabase saves the feed.
        String delta_since = mFeed.delta_since;

		TripRequest tripRequest = getDefaultTripRequest().withCallback(new MyTripRequestCallback(this){
			@Override
			public void onReceiveTripData(List<Trip> tripList) {
                updateTripDatabase(tripList);
			}

			@Override
			public void onReceiveDeltaSince(String deltaSince) {
                updateDeltaSince(deltaSince);
			}
		}).fromTimestamp(firstTripTimeStamp).deltaSince(delta_since).userIds(mUserIds);
		mPendingRequest = mTripManager.getTripList(tripRequest);
	}

	@Override
	public void getNextPage() {

        //Get earliest timestamp
        List<? extends ITripIdentifier> tripIdList = mTripsRepo.getTripIdentifiersForFeed(mFeed);

        long lastTripTimeStamp = 0;

        if (tripIdList != null && !tripIdList.isEmpty()) {

            // TripRequest.toTimestamp subtracts 1 to exclude the oldest trip already loaded. For
            // example, if the oldest trip starts at 1000 s the request sends to_timestamp 999.
            // With nothing stored the bound stays 0.
            lastTripTimeStamp = tripIdList.get(tripIdList.size() - 1).getFirstTimeStampSeconds();
        }

        TripRequest tripRequest = getDefaultTripRequest().withCallback(new MyTripRequestCallback(TripFeedManager.this){
            @Override
            public void onReceiveTripData(List<Trip> tripList) {
                // An empty or null page ends paging: the listener gets onNoMoreTripPages and then
                // onRefreshComplete, and nothing is stored.
                if (tripList != null && !tripList.isEmpty()) {
                    updateTripDatabase(tripList);
                } else {
                    if (mCallback != null) {
                        mCallback.onNoMoreTripPages();
                        mCallback.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onReceiveDeltaSince(String deltaSince) {
                // if get next page, we don't care about delta_since
            }
        }).toTimestamp(lastTripTimeStamp).userIds(mUserIds);

        mPendingRequest = mTripManager.getTripList(tripRequest);
	}



	private TripRequest getDefaultTripRequest() {
		return TripRequest.newDefaultTripRequest().limit(LIMIT);
	}

	/**
	 * The marker is persisted with the trips it covers (see updateTripDatabase), so a feed is
	 * never marked up to date before its trips are stored.
	 */
	final void updateDeltaSince(String deltaSince) {
		mFeed.delta_since = deltaSince;
	}

    /**
     * cached true is the startup read and delivers only onGotCachedTripIdentifiers; false follows
     * a store and adds onRefreshComplete. The read runs in doInBackground, and delivery happens in
     * onPostExecute on the main thread.
     */
    final void fetchTripsFromDB(final boolean cached) {
        new AsyncTask<Void, Void, List<? extends ITripIdentifier>>() {
            @Override
            protected List<? extends ITripIdentifier> doInBackground(Void... params) {
                return mTripsRepo.getTripIdentifiersForFeed(mFeed);
            }

            @Override
            protected void onPostExecute(List<? extends ITripIdentifier> result) {
                if (mCallback != null) {
                    if (cached) {
                        mCallback.onGotCachedTripIdentifiers(result);
                    } else {
                        mCallback.onGotTripIdentifiers(result);
                        mCallback.onRefreshComplete();
                    }
                }
            }
        }.execute();
    }

	/**
	 * Trips and then the feed, which carries any new delta_since, are written in the background
	 * before the reread, so listeners see stored data.
	 */
	final void updateTripDatabase(final List<Trip> tripList) {
        if (tripList != null && !tripList.isEmpty()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    mTripsRepo.createOrUpdateTripFeed(tripList, mFeed);
                    mTripsRepo.createOrUpdateFeed(mFeed);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    fetchTripsFromDB(false);
                }
            }.execute();
        } else {
            // With no trips, only the feed record is saved, on the calling thread, and the refresh
            // ends without new identifiers.
            mTripsRepo.createOrUpdateFeed(mFeed);
            if (mCallback != null) mCallback.onRefreshComplete();
        }
    }
}
