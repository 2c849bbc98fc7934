/*
 * Checks how LocationUtil.adjustViewport reshapes a LatLngBounds.Builder before it is built. A
 * lone point must be widened, while a pair straddling the 180th meridian must keep its longitudes.
 */
package com.elvotec.jetandroid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;

public class LocationUtilTest {

    @Test
    public void singlePointGetsRoomAroundIt() {
        LatLngBounds.Builder viewport = new LatLngBounds.Builder().include(new LatLng(46.5, 7.0));

        // adjustViewport hands back a builder, so build() is still needed; with one included point
        // the raw bounds would have zero width and height.
        LatLngBounds bounds = LocationUtil.adjustViewport(viewport).build();

        assertTrue(bounds.northeast.latitude - bounds.southwest.latitude > 0.01);
        assertTrue(bounds.northeast.longitude - bounds.southwest.longitude > 0.01);
    }

    @Test
    public void pointsAcrossTheDateLineStayAroundIt() {
        LatLngBounds.Builder viewport = new LatLngBounds.Builder()
                .include(new LatLng(0, 179.5))
                .include(new LatLng(0, -179.5));

        LatLngBounds bounds = LocationUtil.adjustViewport(viewport).build();

        // still the narrow span over the 180th meridian, not the rest of the globe
        assertEquals(179.5, bounds.southwest.longitude, 1e-9);
        // In LatLngBounds a southwest longitude larger than the northeast one marks a box that
        // wraps across the meridian. Equality within 1e-9 shows that neither edge was moved.
        assertEquals(-179.5, bounds.northeast.longitude, 1e-9);
    }
}
