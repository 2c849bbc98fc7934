package com.elvotec.jetandroid.trips;

import android.content.Intent;
import android.os.Bundle;

import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.trips.model.Trip;

/**
 * Shows one trip, opened from a notification, a trip link or a list row.
 */
public class SingleTripActivity extends TripActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_trip);
        setUpEnabled(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.trip_container, TripFragment.newInstance(tripId))
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TripFragment starts the trip editor with 555; 666 means the trip was deleted.
        if (requestCode == 555) {
            if (resultCode == 666) {
                finish();
            } else if (resultCode == RESULT_OK) {
                tripFetcher.refreshTrip();
            }
        }
    }

    @Override
    public void onGotCachedTrip(Trip trip) {
        onReceiveTrip(trip);
    }

    @Override
    public void onReceiveTrip(Trip trip) {
        if (trip != null && trip.name != null) {
            setTitle(trip.name);
        }
    }

    @Override
    public void onRefreshStarted() {
    }

    @Override
    public void onRefreshComplete() {
    }

    @Override
    public void onError(String errorMessage) {
    }
}
