// Stand-in for Google Play services maps: com.google.android.gms.maps.model.BitmapDescriptor (a marker image).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    /** The image handed to BitmapDescriptorFactory.fromBitmap, else null. */
    final Bitmap bitmap;
    /** The drawable id handed to BitmapDescriptorFactory.fromResource, else 0. */
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** Read-back for runs (not in the real class): the image, or null for a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Read-back for runs (not in the real class): the drawable id, or 0 for an image. */
    public int getResourceId() {
        return resourceId;
    }
}
