/*
 * Draws one trip on a map: the route decoded from the trip's polyline as a bordered line, a start
 * marker and an end marker, then places the camera. The trip field must be set before setMap,
 * which does all of the drawing. A snow trip switches to hybrid view, a live trip centers on its
 * last point and any other trip is fitted whole.
 */
package com.elvotec.jetandroid.maphelper;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.trips.model.Trip;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TripMapHelper extends MapHelper {

	private static final String TAG = MapHelper.class.getName();

	private float lineWidth;
	private int lineColor;
	private float borderWidth;
	private int borderColor;
	
	public Trip trip;
	
	private List<LatLng> points;
	
	/**
	 * Widths are read once as pixel dimensions and colors as resolved ints, for use by both
	 * polylines.
	 */
	public TripMapHelper(Context context) {
		super(context);
		lineWidth = context.getResources().getDimension(R.dimen.trip_route_line_width);
		lineColor = context.getResources().getColor(R.color.trip_route_line);
		borderWidth = context.getResources().getDimension(R.dimen.trip_route_border_width);
		borderColor = context.getResources().getColor(R.color.trip_route_border);
	}

	@Override
	public final void setMap(GoogleMap googleMap) {
		
		super.setMap(googleMap);
		
		if (this.trip.isSnowTrip()) {
			googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		}
		
		try {
			// decode the encoded polyline: 5-bit chunks, zigzag deltas, 1e-5 degree precision
			this.points = PolyUtil.decode(trip.polyline);
		} catch (Exception e) {
			Log.info(TAG, e.getMessage(), e);
		}
		
		// A failed decode is only logged. Routes of two points or fewer are neither drawn nor
		// zoomed, and the map is not cleared for them.
		if (this.points == null) return;
		if (this.points.size() <= 2) return;
		
		googleMap.clear();

		final List<LatLng> jittered = jitterPoints(this.points);
		// The border is drawn first and the line second, over the same jittered path. Markers and
		// camera use the unjittered points.
		drawPolyline(jittered, borderWidth, borderColor);
		drawPolyline(jittered, lineWidth, lineColor);
		addMarker(this.points.get(0), R.drawable.marker_trip_start, context.getString(R.string.trip_marker_start));

		LatLng destination = this.points.get(this.points.size() - 1);
		
		String title = context.getString(R.string.trip_marker_end);
		int icon;
		
		if (trip.isLiveTrip()) {
            List<LatLng> pts = this.points;

			if (pts != null && !pts.isEmpty() && map != null) {
				LatLng destLatlng = pts.get(pts.size()-1);
				// A live trip is shown centered on its last decoded point at zoom 15 instead of
				// fitting the whole route.
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(destLatlng, 15));
			}
			icon = R.drawable.marker_trip_live_end;
		} else {
			icon = R.drawable.marker_trip_finish;
			zoomToPoints(this.points);
		}

		addMarker(destination, icon, title);
	}

	private static List<LatLng> jitterPoints(List<LatLng> points) {
		final List<LatLng> jittered = new ArrayList<LatLng>(); 
        final Random random = new Random();
        for (final LatLng point : points) {
            // Each point gets its own random offset in [0, 0.00001) degrees, added equally to
            // latitude and longitude. For example, nextDouble 0.5 moves a point by 0.000005
            // degrees north and east.
            final double jitter = random.nextDouble() / 100000.0;
            final LatLng jitteredPoint = new LatLng(point.latitude + jitter, point.longitude + jitter);
            jittered.add(jitteredPoint);
        }
        return jittered;
	}

	private void drawPolyline(List<LatLng> points, float width, int color) {
		PolylineOptions options = new PolylineOptions();

		for (LatLng point : points) {
			options.add(point);
		}

		options.width(width);
		options.color(color);

        this.map.addPolyline(options);
	}

	private void addMarker(LatLng position, int resid, String title) {
		MarkerOptions options = new MarkerOptions();

		options.position(position);
		options.icon(BitmapDescriptorFactory.fromResource(resid));
		// Anchors the marker at the icon's center, so the image sits centered on the route point.
		options.anchor(0.5f, 0.5f);
		options.title(title);

        this.map.addMarker(options);
	}
}
