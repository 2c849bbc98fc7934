/*
 * Base for the map helpers. It holds the context, the GoogleMap once setMap supplies it, and a
 * zoom padding read from resources, and it offers guarded camera operations. restoreCamera and
 * saveCamera keep target, zoom and map type in SharedPreferences named by the caller's key, so
 * both must be given the same key. zoomToPoints fits the camera around a list of points. Each of
 * these three does nothing until a map is set.
 */
package com.elvotec.jetandroid.maphelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.common.Log;

import java.util.List;

public abstract class MapHelper
{

    private static final String TAG = MapHelper.class.getName();
    Context context;
    GoogleMap map;
    int zoomPadding;

    public MapHelper(Context context)
    {
        this.context = context;
        // Padding in pixels kept around fitted bounds by zoomToPoints and by subclasses.
        zoomPadding = (int)this.context.getResources().getDimension(R.dimen.map_zoom_padding);
    }

    protected final boolean hasMap()
    {
        return map != null;
    }

    protected final void restoreCamera(String s)
    {
        if (!hasMap())
        {
            return;
        } else
        {
            SharedPreferences sharedpreferences = context.getSharedPreferences(s, 0);
            // SharedPreferences has no double type, so coordinates are stored as raw long bits.
            // With nothing saved, the defaults give 0,0 at zoom 0 and map type 1.
            double latitude = Double.longBitsToDouble(sharedpreferences.getLong("latitude", 0L));
            double longitude = Double.longBitsToDouble(sharedpreferences.getLong("longitude", 0L));
            float zoom = sharedpreferences.getFloat("zoom", 0.0F);
            int mapType = sharedpreferences.getInt("map_type", 1);
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom);
            map.moveCamera(update);
            map.setMapType(mapType);
            return;
        }
    }

    protected final void saveCamera(String s)
    {
        if (!hasMap())
        {
            return;
        } else
        {
            CameraPosition cameraposition = map.getCameraPosition();
            SharedPreferences.Editor editor = context.getSharedPreferences(s, 0).edit();
            // Raw bits round-trip exactly through longBitsToDouble in restoreCamera.
            editor.putLong("latitude", Double.doubleToRawLongBits(cameraposition.target.latitude));
            editor.putLong("longitude", Double.doubleToRawLongBits(cameraposition.target.longitude));
            editor.putFloat("zoom", cameraposition.zoom);
            editor.putInt("map_type", map.getMapType());
            // commit writes synchronously and returns only after the save.
            editor.commit();
            return;
        }
    }

    public void setMap(GoogleMap googleMap)
    {
        map = googleMap;
        map.getUiSettings();
    }

    protected final void zoomToPoints(List<LatLng> list)
    {
        if (list == null || list.isEmpty() || map == null)
        {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : list) { builder.include(point); }
        try
        {
            // The two-argument bounds update throws IllegalStateException when the map view has
            // not been laid out yet. The catch below turns that into a second attempt.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), zoomPadding));
            return;
        }
        catch (IllegalStateException illegalstateexception)
        {
            Log.info(TAG, illegalstateexception.getMessage(), illegalstateexception);
        }
        // retry with the bounds sized to the display
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels, zoomPadding));
    }

}
