/*
 * TripLocation records where a trip was recorded, parsed from Trip's location object and stored in
 * trip_location. Trip.getDate reads its timeZoneName.
 */
package com.elvotec.mobilesdk.trips.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.elvotec.mobilesdk.common.Log;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "trip_location")
public class TripLocation extends TripInternalTable {

    private static final String TAG = TripUser.class.getName();

    @DatabaseField
    public String resort;
    @DatabaseField
    public String city;
    @DatabaseField
    public String country;
    @DatabaseField
    public double latitude;
    @DatabaseField
    public double longitude;
    @DatabaseField
    public int utcOffset;
    @DatabaseField
    public String timeZoneName;

    public TripLocation() {
    }

    /**
     * All seven keys are required, and the first missing one is logged and stops parsing. For
     * example, a missing utc_offset leaves utcOffset at 0 and timeZoneName null, so Trip.getDate
     * skips setting a time zone.
     */
    public TripLocation(final JSONObject dataObject) {
        try {
            resort = dataObject.getString("resort");
            city = dataObject.getString("city");
            country = dataObject.getString("country");
            latitude = dataObject.getDouble("latitude");
            longitude = dataObject.getDouble("longitude");
            utcOffset = dataObject.getInt("utc_offset");
            timeZoneName = dataObject.getString("time_zone_name");
        } catch (final JSONException e) {
            Log.info(TAG, e.getMessage(), e);
        }
    }
}
