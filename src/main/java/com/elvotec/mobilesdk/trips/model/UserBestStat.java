/*
 * Holds one personal best, the trip that set it and its value, as a row linked back to its
 * UserBest. parse is the JSON entry point. It takes the entry under the given key, builds a stat
 * from it, and returns the stat only if the trip id and value pass validation, otherwise null.
 */
package com.elvotec.mobilesdk.trips.model;

import com.j256.ormlite.field.DatabaseField;
import com.elvotec.mobilesdk.common.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBestStat  {

    @DatabaseField(generatedId = true)
    public int row_id;

    private static final String TAG = UserBestStat.class.getName();

    @DatabaseField
    public String bestTripId;

    @DatabaseField
    public double bestValue;

    /**
     * Back-reference to the owning UserBest; the JSON path never sets it.
     */
    @DatabaseField(foreign = true)
    public UserBest foreignUserBest;

    /**
     * Default constructor for ORMLite.
     */
    public UserBestStat() {
    }

    /**
     * A null or incomplete object leaves bestTripId null and bestValue 0, and parse then rejects
     * the stat because the trip id is null.
     */
    private UserBestStat(JSONObject json) {
        if (json != null) {
            try {

                this.bestTripId = json.getString("trip_id");
                this.bestValue = parseValue(json);

            } catch (JSONException e) {
                Log.info(TAG, e.getMessage(), e);
            }
        }
    }

    private double parseValue(JSONObject statJson) throws JSONException {
        // Prefers "value", then "total", and otherwise 0. For example, {"trip_id":"t9","total":3}
        // yields 3.
        return statJson.has("value") ? statJson.getDouble("value") :
                statJson.has("total") ? statJson.getDouble("total") : 0 ;
    }

    /**
     * Returns true if trip_id is the best trip for this stat.
     */
    public boolean isThisTripAPersonalRecord(String trip_id) {
        // Returns false whenever bestTripId is null, since no string equals null.
        return trip_id.equals(this.bestTripId);
    }

    /**
     * Parse the given JSON and return an UserBestStat only if there is a valid UserBestStat for an existing bestTripId
     */
    public static UserBestStat parse(JSONObject statJSON, String key) {
        try {
            if (statJSON == null || !statJSON.has(key)) {
                return null;
            }
            UserBestStat newStat = new UserBestStat(statJSON.getJSONObject(key)) ;
            // A -1 in either the value or the trip id marks "no best", so
            // {"trip_id":"-1","value":-1} returns null.
            boolean validBestValue = (newStat.bestValue != -1 && newStat.bestTripId != null && !newStat.bestTripId.equals("-1"));
            return validBestValue ? newStat : null;
        } catch (JSONException e) {
            Log.info(TAG, e.getMessage(), e);
            return null;
        }
    }

}
