/*
 * Shows a map of all-time trips and fires a locations event when tapped. The embedded MapView's
 * lifecycle is driven by hand: it is created and resumed in the constructor, then paused and
 * destroyed when the item leaves the window. refresh hands the summary's trip list to
 * AllTimeMapHelper, then requests the map asynchronously and passes it to the same helper once it
 * is ready.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.infographic.InfographicListener;
import com.elvotec.jetandroid.maphelper.AllTimeMapHelper;
import com.elvotec.mobilesdk.trips.model.AllTimeSummary;

public class AllTimeLocationsItem extends InfographicItem {

    private MapView mapView;
    private View mapContainer;
    AllTimeMapHelper mapHelper;

    private AllTimeSummary summary;

    public AllTimeLocationsItem(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_infographic_all_time_locations, this, true);

        TextView titleText = (TextView)findViewById(R.id.title_text);
        titleText.setText(R.string.locations);

        mapView = (MapView)findViewById(R.id.map_view);
        mapContainer = findViewById(R.id.map_container);

        mapContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fireEvent(InfographicListener.InfographicEvent.ON_SELECT_ALLTIME_LOCATIONS);
            }
        });

        // create the map view
        mapView.onCreate(null);
        mapView.onResume();
        mapHelper = new AllTimeMapHelper(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Teardown matching the constructor's calls, in reverse order.
        mapView.onPause();
        mapView.onDestroy();
    }

    public final AllTimeLocationsItem setSummary(AllTimeSummary summary) {
        this.summary = summary;
        if (null == this.summary) {
            hasData = false;
        }
        return this;
    }


    @Override
    public final void refresh() {
        // Trips are set before the async request, so the helper already has them when onMapReady
        // delivers the map. This expects setSummary to have received a non-null summary.
        mapHelper.setTrips(summary.getTripList());

        OnMapReadyCallback callback = new OnMapReadyCallback() {
            @Override
            public final void onMapReady(GoogleMap map) {
                mapHelper.setMap(map);
            }
        };
        mapView.getMapAsync(callback);
    }

    @Override
    public final void animateIn() {
        // nothing to animate
    }
}
