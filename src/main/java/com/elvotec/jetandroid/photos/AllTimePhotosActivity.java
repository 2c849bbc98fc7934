package com.elvotec.jetandroid.photos;

import javax.inject.Inject;

import android.content.Intent;
import android.os.Bundle;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.DataHolder;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.views.EngageSwipeRefreshLayout;
import com.elvotec.mobilesdk.trips.AllTimeRequestManager;
import com.elvotec.mobilesdk.trips.IAllTimeRequestCallback;
import com.elvotec.mobilesdk.trips.model.AllTimeSummary;
import com.elvotec.mobilesdk.trips.model.Trip;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Display all photos taken for the user
 */

public class AllTimePhotosActivity extends DaggerActivity
        implements IAllTimeRequestCallback {

    private static final String TAG = AllTimePhotosActivity.class.getName();

    @Inject
    EngageAnalytics engageAnalytics;

    /**
     * Read in onCreate right after super.onCreate, so it must be injected by then.
     */
    @Inject
    DataHolder dataHolder;

    private StickyListHeadersListView photoListView;
    private AllTimePhotosActivity$PhotoGalleryAdapter adapter;
    private EngageSwipeRefreshLayout refreshLayout;

    private AllTimeRequestManager requestManager;
    private List<Trip> trips;
    private AllTimeSummary allTimeSummary;
    private String userId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpEnabled(true);
        setContentView(R.layout.activity_all_time_photos);
        // The activity is its own callback: results arrive in onReceiveAllTime and failures in
        // onError.
        requestManager = new AllTimeRequestManager(this);
        photoListView = (StickyListHeadersListView) findViewById(R.id.photoListView);
        refreshLayout = (EngageSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new AllTimePhotosActivity$1(this));

        adapter = new AllTimePhotosActivity$PhotoGalleryAdapter(this, this);
        photoListView.setAdapter(adapter);

        // Key into dataHolder.dataMap under which the caller may have left a ready summary.
        String dataHoder = getIntent().getStringExtra(DataHolder.intentExtraDataHolderKey);

        // Passed unchanged to every summary request, refreshes included.
        userId = getIntent().getStringExtra("user_id");

        // use a summary handed over through the data holder, else load it
        AllTimeSummary summary = (AllTimeSummary) (dataHolder.dataMap.containsKey(dataHoder)
                ? dataHolder.dataMap.get(dataHoder).get() : null);
        if(summary!=null) {

            onReceiveAllTime(summary);
        }else{
            requestSummary();
        }
    }

    @Override
    public void onReceiveAllTime(AllTimeSummary summary) {
        if(summary != null) {

            allTimeSummary = summary;
            // Trips without photos are dropped because a gallery row needs at least one photo. The
            // list is filled completely before the adapter gets it.
            trips = new ArrayList<Trip>();

            for (Trip trip : allTimeSummary.getTripList()) {
                if (!trip.getPhotos().isEmpty()) {
                    trips.add(trip);
                }
            }
            adapter.trips = trips;
            adapter.notifyDataSetChanged();
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request code 66 is the TripPhotosActivity opened from the gallery
        if (requestCode == 66 && resultCode == 67 ) {
            // Only result code 67 reloads; any other result keeps the current list.
            requestSummary();
        }
    }

    /**
     * Used by onCreate, swipe refresh and onActivityResult; the spinner stays on until
     * onReceiveAllTime or onError clears it.
     */
    final void requestSummary(){
        requestManager.getAllTimeSummary(userId);
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onError(String error) {
        new EngagePopup(this).showError2(error);
        refreshLayout.setRefreshing(false);
    }

}
