/*
 * Shows one trip on a full-screen map with a menu for choosing the map type. onCreate sets the
 * layout, creates the map-type and trip-map helpers, and adds the map fragment unless one already
 * exists. Only the onGotCachedTrip callback does any work: it sets the title from the trip's sport
 * and hands the trip and the map to both helpers once the map is ready. onReceiveTrip and the
 * refresh and error callbacks have empty bodies.
 */
package com.elvotec.jetandroid.trips;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.maphelper.MapTypeHelper;
import com.elvotec.jetandroid.maphelper.TripMapHelper;
import com.elvotec.jetandroid.util.InfographicUtil;
import com.elvotec.mobilesdk.trips.model.Trip;

public class TripMapActivity extends TripActivity {

    private SupportMapFragment mapFragment;
    /**
     * Rotation gestures are turned off and the map is drawn on top. These options apply only when
     * a new map fragment is created below.
     */
    private GoogleMapOptions mapOptions = new com.google.android.gms.maps.GoogleMapOptions().rotateGesturesEnabled(false).zOrderOnTop(true);
    MapTypeHelper mapTypeHelper;
    TripMapHelper mapHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_map);
        setUpEnabled(true);

        mapTypeHelper = new MapTypeHelper(this);
        mapHelper = new TripMapHelper(this);

        FragmentManager fm = getSupportFragmentManager();
        // A map fragment found after recreation is reused, so the options above do not apply to it
        // again.
        mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map_layout);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance(mapOptions);
            fm.beginTransaction().add(R.id.map_layout, mapFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MapTypeHelper.inflateMenu(menu, getMenuInflater());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The return value of the superclass call is ignored; the result is whatever the map-type
        // helper reports for the item.
        return mapTypeHelper.handleMenuItem(item);
    }

    @Override
    public void onReceiveTrip(Trip trip) {}

    @Override
    public void onGotCachedTrip(Trip trip) {
        // A null trip leaves the title unchanged and the map empty.
        if (trip != null) {
            setTitle(InfographicUtil.getSportBadge(trip.sportId));
            mapHelper.trip = trip;

            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public final void onMapReady(GoogleMap map) {
                    // Only the top is padded, whereas the trip fragment pads both top and bottom.
                    map.setPadding(0, getResources().getDimensionPixelSize(R.dimen.trip_overview_top_margin), 0, 0);
                    mapTypeHelper.setMap(map);
                    // Both helpers work on the same map instance.
                    mapHelper.setMap(map);
                }
            });

        }
    }

    @Override
    public void onRefreshStarted() {

    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void onError(String error) {

    }
}
