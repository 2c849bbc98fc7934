package com.elvotec.jetandroid.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.d;
import com.google.maps.android.a_2;

public class LocationUtil {
    private static final String TAG = LocationUtil.class.getName();

    /**
     * The viewport is changed in place and also returned.
     */
    public static d adjustViewport(d viewport) {
        LatLngBounds bounds = viewport.a();
        double southLat = bounds.b.b;
        double northLat = bounds.c.b;

        double westLng = bounds.b.c;
        double eastLng = bounds.c.c;
        double centerLat = (southLat + northLat) / 2.0;
        double centerLng;

        // When west > east the bounds cross the 180° meridian. For west 170 and east -170, east
        // becomes 190 and the centre becomes 180. LatLng wraps longitudes back into range.
        if (westLng <= eastLng) {
            centerLng  = (westLng + eastLng) / 2.0;
        } else {
            eastLng += 360.0;
            centerLng  = (westLng + eastLng) / 2.0;
        }

        LatLng center = new LatLng(centerLat, centerLng);

        // Both new corners are derived only from the centre, so the result no longer depends on
        // the original span.
        LatLng southEastLatLng = a_2.a(center, 45);
        LatLng northWestLatLng = a_2.a(center, 215);

        viewport.a(northWestLatLng);
        viewport.a(southEastLatLng);

        return viewport;
    }

    public static LatLng toLatLng(Location location) {
        return location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
    }
}
