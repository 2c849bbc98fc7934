// Stand-in for Google Play services maps: com.google.android.gms.maps.MapView. A plain FrameLayout
// (so layouts can hold it) that owns a GoogleMap stand-in from onCreate on; it draws no map.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final GoogleMapOptions options;
    private final List<OnMapReadyCallback> pending = new ArrayList<OnMapReadyCallback>();
    private GoogleMap map;

    public MapView(Context context) {
        this(context, new GoogleMapOptions());
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        options = new GoogleMapOptions();
    }

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        this.options = options != null ? options : new GoogleMapOptions();
    }

    /** Makes the map and hands it to the callbacks that asked for it before. */
    public final void onCreate(Bundle savedInstanceState) {
        if (map != null) {
            return;
        }
        map = new GoogleMap(this, options);
        for (OnMapReadyCallback callback : pending) {
            ready(callback);
        }
        pending.clear();
    }

    /** As on a phone, the map reaches its callback later on the main thread, not inside the call. */
    private void ready(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    public final void onResume() {
        // nothing is drawn, so there is nothing to resume
    }

    public final void onPause() {
        // nothing is drawn, so there is nothing to pause
    }

    public final void onDestroy() {
        map = null;
        pending.clear();
    }

    /** Hands over the map soon when it exists, else once onCreate has made it. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (map != null) {
            ready(callback);
        } else {
            pending.add(callback);
        }
    }
}
