/*
 * Stores the minimum, maximum, average and an optional maximum-sustained value of a trip stat with
 * ORMLite. `parse` is the only way to build one from JSON, and it returns null when min, max or
 * avg is -1.
 */
package com.elvotec.mobilesdk.trips.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.elvotec.mobilesdk.common.Log;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName="trip_min_max_avg_stat")
public class MinMaxAvgStat extends TripInternalTable {
    private static final String TAG = TripUser.class.getName();

    @DatabaseField
    public double min;
    
    @DatabaseField
    public double max;
    
    @DatabaseField
    public double avg;

    @DatabaseField
    public double maxSustained;  
    
    public MinMaxAvgStat(){} // default constructor for ORMLite
    
    public static MinMaxAvgStat parse(JSONObject json) {
        MinMaxAvgStat stat = new MinMaxAvgStat(json);
        // For example, min 0, max 12.5 and avg -1 give null.
        return stat.min == -1.0 || stat.max == -1.0 || stat.avg == -1.0 ? null : stat;
    }

    /**
     * On a `JSONException`, fields after the failing key stay 0. For example, a missing "max"
     * leaves min set with max and avg at 0, and `parse` still returns the object.
     */
    private MinMaxAvgStat(JSONObject json) {
        try {
            min = json.getDouble("min");
            max = json.getDouble("max");
            avg = json.getDouble("avg");
            
            // max_sustained is optional
            maxSustained = json.optDouble("max_sustained");
        } catch (JSONException e) {
            Log.info(TAG, e.getMessage(), e);
        }
    }
}
