// Stand-in for Google Play services maps: com.google.android.gms.maps.model.Marker. It keeps what it
// is given so a run can read it back; nothing is drawn.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private boolean removed;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        removed = true;
    }

    /** Read-back for runs (not in the real class): the icon last set. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Read-back for runs (not in the real class): the anchor last set, as {u, v}. */
    public float[] getAnchor() {
        return new float[] {anchorU, anchorV};
    }

    /** Read-back for runs (not in the real class): whether remove() or GoogleMap.clear() took it off. */
    public boolean isRemoved() {
        return removed;
    }
}
