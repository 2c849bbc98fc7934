/*
 * TripLike is a like on a trip with the liking user, built from JSON or from a Parcel and stored
 * in trip_like.
 */
package com.elvotec.mobilesdk.trips.model;

import android.os.Parcel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.elvotec.mobilesdk.common.Log;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "trip_like")
public class TripLike extends TripUserJoinTable {

    private static final String TAG = TripUser.class.getName();

    @DatabaseField
    public long timestamp;

    /* necessary for ORMLite */
    public TripLike() {
    }

    /**
     * The timestamp is stored as given, without the ×1000 scaling TripComment applies. If it is
     * missing, the error is logged and user stays unset.
     */
    public TripLike(final JSONObject jsonObj) {
        try {
            timestamp = jsonObj.getLong("timestamp");
            user = new TripUser(jsonObj);
        } catch (final JSONException e) {
            Log.info(TAG, e.getMessage(), e);
        }
    }

    // for Parcelable
    public TripLike(Parcel source) {
        timestamp = source.readLong();
        user = source.readParcelable(TripUser.class.getClassLoader());
    }

}
