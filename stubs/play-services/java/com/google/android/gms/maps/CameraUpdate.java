// Stand-in for Google Play services maps: com.google.android.gms.maps.CameraUpdate (a camera move made
// by CameraUpdateFactory and applied by GoogleMap.moveCamera / animateCamera).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private static final float MAX_ZOOM = 21f;
    private static final double TILE_SIZE = 256.0;

    private final CameraPosition position;
    private final LatLng latLng;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLng latLng, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.position = position;
        this.latLng = latLng;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** The camera after this update, for a map of the given size whose camera is now at current. */
    CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight) {
        if (position != null) {
            return position;
        }
        if (latLng != null) {
            // Zoom is not clamped, so newLatLngZoom(p, 30) leaves the camera at zoom 30, unlike a
            // real map, which keeps it within its minimum and maximum zoom.
            return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
        }
        int w = width;
        int h = height;
        if (w == 0 && h == 0) {
            if (mapWidth == 0 || mapHeight == 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            w = mapWidth;
            h = mapHeight;
        }
        // Largest Mercator zoom at which the bounds fit inside the padded size.
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360.0;
        }
        double latSpan = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
        double fitWidth = Math.max(1, w - 2 * padding);
        double fitHeight = Math.max(1, h - 2 * padding);
        double zoomX = lngSpan == 0 ? MAX_ZOOM : log2(fitWidth * 360.0 / (lngSpan * TILE_SIZE));
        double zoomY = latSpan == 0 ? MAX_ZOOM : log2(fitHeight * 2 * Math.PI / (latSpan * TILE_SIZE));
        float fitted = (float) Math.max(0, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
        return new CameraPosition(bounds.getCenter(), fitted, 0, 0);
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
