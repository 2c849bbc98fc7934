/*
 * TripFeature records the time spent on one typed, named feature of a trip, built from one entry
 * of Trip's feature_time map.
 */
package com.elvotec.mobilesdk.trips.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONObject;

@DatabaseTable(tableName = "trip_feature")
public class TripFeature extends TripInternalTable {

    /**
     * ORMLite stores these by name, and valueOf needs the JSON type string to match a constant
     * name exactly, including case.
     */
    public enum TYPE {
        GREEN_TRAIL, GREEN_TRUNK, BLUE_TRAIL, BLUE_TRUNK, RED_TRAIL, RED_TRUNK,
        BLACK_TRAIL, BLACK_TRUNK, DBLBLCK_TRAIL, DBLBLCK_TRUNK, SKI_LIFT, TRAIL, UNKOWN;
    }
    
    @DatabaseField
    public TYPE type;
    @DatabaseField
    public String feature_name;
    @DatabaseField
    public int time;

    public TripFeature() {
    }
    
    /**
     * Any failure, including an unknown type string, sets type to UNKOWN; fields after the failing
     * read keep their defaults.
     */
    public TripFeature(final JSONObject dataObject) {
        try {
            type = TYPE.valueOf(dataObject.getString("type"));
            feature_name = dataObject.getString("feature_name");
            time = dataObject.getInt("time");
        } catch (Exception e) {
            type = TYPE.UNKOWN;
        }
    }
}
