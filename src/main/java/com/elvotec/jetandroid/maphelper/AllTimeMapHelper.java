/*
 * Places one marker per trip on a map, at the trip's location and titled with its formatted date,
 * then fits the camera to all of them. Trips and map may arrive in either order. setTrips and
 * setMap each call addMarkers, which acts only once both are present.
 */
package com.elvotec.jetandroid.maphelper;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.trips.model.Trip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AllTimeMapHelper extends MapHelper {

	private static final String TAG = AllTimeMapHelper.class.getName();
	
	private List<Trip> trips;
	/**
	 * Set on the first successful pass so that later setTrips or setMap calls add no duplicate
	 * markers. A new trip list given after that is stored but not drawn.
	 */
	private boolean loaded = false;
	
	public AllTimeMapHelper(Context context) {
		super(context);
	}
	
	public final void setTrips(List<Trip> trips) {
		this.trips = trips;
		addMarkers();
	}
	
	@Override
	public final void setMap(GoogleMap googleMap) {
		super.setMap(googleMap);
		addMarkers();
	}

	private void addMarkers() {
		if(this.trips != null && this.hasMap() && !loaded) {
			loaded = true;
			SimpleDateFormat df = new SimpleDateFormat("MMM d, yyyy");
			List<LatLng> points = new ArrayList<LatLng>();
			for (Trip trip : trips) {
				LatLng pt = new LatLng(trip.location.latitude, trip.location.longitude);
				points.add(pt);
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(pt);
				markerOptions.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.marker_alltime_location));
				markerOptions.title(df.format(trip.getDate()));
				map.addMarker(markerOptions);
			}
			zoomToPoints(points);
		}
	}
}
