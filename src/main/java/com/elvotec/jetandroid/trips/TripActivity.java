package com.elvotec.jetandroid.trips;

import javax.inject.Inject;

import android.os.Bundle;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.mobilesdk.trips.TripFetcher;

/**
 * A screen about one trip, named by the extra "key_trip_id". The fetcher reports the cached trip
 * and then the fresh one to the subclass, once the subclass's views exist.
 */
public abstract class TripActivity extends DaggerActivity implements TripFetcher.ITripFetchCallback {

    @Inject
    public TripFetcher tripFetcher;

    String tripId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tripId = getIntent().getStringExtra("key_trip_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        tripFetcher.init(tripId, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tripFetcher.cancelCallback();
    }
}
