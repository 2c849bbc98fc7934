/*
 * Stores a stat's total together with a breakdown of named parts, persisted with ORMLite, with the
 * breakdown map serialized into a single column. The JSON constructor reads a "total" number and a
 * "breakdown" array of objects that each hold a "type" and a "value". `getBreakdown` returns the
 * parts as an array whose fixed order depends on the stat type.
 */
package com.elvotec.mobilesdk.trips.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.elvotec.mobilesdk.common.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used in trip stats to represent a stat with 
 * - total value; and 
 * - breakdown details
 */
@DatabaseTable(tableName="trip_aggregate_stat")
public class AggregateStat extends TripInternalTable {
    private static final String TAG = AggregateStat.class.getName();
    
    @DatabaseField
    public double total;
    
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    public HashMap<String, Double> breakdown;
    
    public AggregateStat(){} // default constructor for ORMLite
    
    /**
     * On a `JSONException`, fields set before the failure are kept. For example, a missing
     * "breakdown" array leaves `total` set and `breakdown` null, so `getBreakdown` then returns
     * null.
     */
    public AggregateStat(JSONObject json) {
        try {
            this.total = parseTotal(json.getDouble("total"));
            JSONArray breakdownJson = json.getJSONArray("breakdown");
            this.breakdown = new HashMap<String, Double>();
            for(int i = 0; i < breakdownJson.length(); i++) {
                JSONObject kvJson = breakdownJson.getJSONObject(i);
                // If two entries share a type, the later one overwrites the earlier one.
                breakdown.put(kvJson.getString("type"), kvJson.getDouble("value"));
            }
        } catch (JSONException e) {
            Log.debug(TAG, e.getMessage(), e);
        }
    }
    
    /*
     * Swap -1s for 0s
     * Since this is used to display to the user it should be non-negative. 
    */
    private double parseTotal(double value) {
        // For example, -1 becomes 0, -5 becomes 5, and 3 stays 3.
        return Math.abs(value == -1 ? 0 : value);
    }

    private double breakdownValue(String type) {
        Double value = breakdown.get(type);
        // A part missing from the map counts as 0, so the returned array always has its full
        // length.
        return value == null ? 0 : value;
    }

    public double[] getBreakdown(StatType statType) {
        double[] result = null;

        // A null or empty breakdown returns null for every stat type, including types that would
        // otherwise throw.
        if (breakdown != null && !breakdown.isEmpty()) {
            switch (statType) {
                case DURATION:
                    // The order is moving, then resting.
                    result = new double[] {
                            breakdownValue("moving"),
                            breakdownValue("resting")
                    };                                       
                break;
                case DISTANCE:
                    // The order is uphill, flat, downhill.
                    result = new double[]{
                            breakdownValue("uphill"),
                            breakdownValue("flat"),
                            breakdownValue("downhill")
                    };
                    break;
                case VERTICAL:
                    // The order is high, medium, low.
                    result = new double[] {
                            breakdownValue("high"),
                            breakdownValue("medium"),
                            breakdownValue("low")
                    };
                    break;
            default:
                // Other stat types throw only when the breakdown has entries.
                throw new IllegalArgumentException("StatType: " + statType.toString() + " is not valid");
            }
        }

        return result;        
    } 
}
