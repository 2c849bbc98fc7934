/*
 * Converts Android locations to map coordinates and widens map bounds so that a viewport never
 * collapses onto a single point.
 */
package com.elvotec.jetandroid.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;

public class LocationUtil {
    private static final String TAG = LocationUtil.class.getName();
    /** Metres from the centre to each added corner, so a single point still shows its surroundings. */
    private static final double MIN_VIEWPORT_RADIUS = 1000;

    /**
     * Mutates and returns the same builder, which must already hold at least one point. It adds
     * two points 1000 m from the bounds' centre at bearings 45 and 225, so the result always spans
     * at least that diagonal around the centre.
     */
    public static LatLngBounds.Builder adjustViewport(LatLngBounds.Builder viewport) {
        LatLngBounds bounds = viewport.build();
        double southLat = bounds.southwest.latitude;
        double northLat = bounds.northeast.latitude;

        double westLng = bounds.southwest.longitude;
        double eastLng = bounds.northeast.longitude;
        double centerLat = (southLat + northLat) / 2.0;
        double centerLng;

        // When west exceeds east, the bounds cross the antimeridian, so east is shifted by 360
        // before averaging. For example, west 170 and east -170 become 170 and 190, which gives a
        // centre of 180.
        if (westLng <= eastLng) {
            centerLng  = (westLng + eastLng) / 2.0;
        } else {
            eastLng += 360.0;
            centerLng  = (westLng + eastLng) / 2.0;
        }

        LatLng center = new LatLng(centerLat, centerLng);

        LatLng northEastLatLng = SphericalUtil.computeOffset(center, MIN_VIEWPORT_RADIUS, 45);
        LatLng southWestLatLng = SphericalUtil.computeOffset(center, MIN_VIEWPORT_RADIUS, 225);

        viewport.include(southWestLatLng);
        viewport.include(northEastLatLng);

        return viewport;
    }

    /**
     * Returns null for a null location instead of throwing.
     */
    public static LatLng toLatLng(Location location) {
        return location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
    }
}
