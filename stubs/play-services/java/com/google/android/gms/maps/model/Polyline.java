// Stand-in for Google Play services maps: com.google.android.gms.maps.model.Polyline. It keeps its
// points, width and colour so a run can read them back; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private boolean removed;

    /** Made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        points = new ArrayList<LatLng>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        removed = true;
    }

    /** Read-back for runs (not in the real class): whether remove() or GoogleMap.clear() took it off. */
    public boolean isRemoved() {
        return removed;
    }
}
