/*
 * Works as a Picasso target that draws a loaded photo inside a frame bitmap and sets the result as
 * a map marker's icon, anchored at its bottom centre. Placeholder and error drawables take the
 * same path when they are bitmap drawables. Picasso holds targets weakly, so the caller must keep
 * a reference to this object until loading ends.
 */
package com.elvotec.jetandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.common.Log;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoMarker implements Target {
    private static final String TAG = PicassoMarker.class.getName();

    private Bitmap markerFrame;
    private int padding;
    private Marker marker;

    public PicassoMarker(Context context, Marker marker, int resId) {
        markerFrame = BitmapFactory.decodeResource(context.getResources(), resId);
        padding = context.getResources().getDimensionPixelSize(R.dimen.trip_marker_padding);
        this.marker = marker;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        applyBitmapToMarker(bitmap);
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
        onDrawableReady(errorDrawable);
    }

    @Override
    public final void onPrepareLoad(Drawable placeholderDrawable) {
        onDrawableReady(placeholderDrawable);
    }

    /**
     * Other drawable types, and null, leave the marker icon unchanged.
     */
    private void onDrawableReady(Drawable drawable) {
        if (drawable != null && drawable instanceof BitmapDrawable) {
            applyBitmapToMarker(((BitmapDrawable) drawable).getBitmap());
        }
    }

    /**
     * Scales the photo to a square whose side is the frame width minus the padding on both sides,
     * and draws it at (padding, padding). For example, a 100x120 frame with padding 8 gets an
     * 84x84 photo at (8, 8). Without a frame, the bitmap is used as is. A null bitmap or a
     * non-positive size throws, and the exception is logged and the icon left unchanged.
     */
    private void applyBitmapToMarker(Bitmap bitmap) {
        try {
            if (markerFrame != null) {
                int w = markerFrame.getWidth();
                int h = markerFrame.getHeight();

                bitmap = Bitmap.createScaledBitmap(bitmap, w - (padding * 2), w - (padding * 2), true);
                Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(frame);
                canvas.drawBitmap(markerFrame, 0f, 0f, null);
                canvas.drawBitmap(bitmap, padding, padding, null);
                bitmap = frame;
            }

            // Set the marker icon
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
            marker.setIcon(icon);
            // Anchor the marker at its bottom center
            marker.setAnchor(0.5f, 1f);
        } catch (IllegalArgumentException illex) {
            Log.info(TAG, illex.getMessage(), illex);
        } catch (NullPointerException npex) {
            Log.info(TAG, npex.getMessage(), npex);
        }
    }
}
