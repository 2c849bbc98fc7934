/*
 * Gathers a user's personal bests for one sport, one UserBestStat per measure, in the UserBest
 * table with each stat in its own linked row. The JSON constructor takes one sub-object per
 * measure and passes it to UserBestStat.parse together with the entry to read, "max" or "max_avg".
 * parse returns null when that entry is absent or invalid. The stats are foreign fields marked for
 * auto-create and auto-refresh, so ORMLite inserts them with the parent and loads them back when
 * the parent is queried.
 */
package com.elvotec.mobilesdk.trips.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONObject;

/**
 * Best stats of a user for a sport.
 */
@DatabaseTable(tableName="UserBest")
public class UserBest {

    /**
     * These column names are exposed so that queries can filter rows by user and sport.
     */
    public static final String COLUMN_USER_ID = "column_user_id";
    public static final String COLUMN_SPORT_ID = "column_sport_id";

    public static final String KEY_SPORT_SKIING = "skiing";
    public static final String KEY_SPORT_RUNNING= "running";
    public static final String KEY_SPORT_CYCLING = "cycling";

    @DatabaseField(columnName = COLUMN_USER_ID)
    public String userId;

    /**
     * Generated on insert. User and sport are plain columns, not the key.
     */
    @DatabaseField(generatedId = true)
    public int row_id;

    /**
     * Stored as the enum's ordinal, so reordering or inserting constants in Trip.SportId changes
     * what existing rows mean.
     */
    @DatabaseField(columnName = COLUMN_SPORT_ID, dataType = DataType.ENUM_INTEGER)
    public Trip.SportId sportId;

    /**
     * Any stat field may be null when the JSON had no valid entry, so readers must check before
     * use.
     */
    @DatabaseField(
            foreign =  true,
            foreignAutoCreate = true,
            foreignAutoRefresh = true
    )
    public UserBestStat averageSpeed;

    @DatabaseField(
            foreign =  true,
            foreignAutoCreate = true,
            foreignAutoRefresh = true
    )
    public UserBestStat maxSpeed;

    @DatabaseField(
            foreign =  true,
            foreignAutoCreate = true,
            foreignAutoRefresh = true
    )
    public UserBestStat cadence;

    @DatabaseField(
            foreign =  true,
            foreignAutoCreate = true,
            foreignAutoRefresh = true
    )
    public UserBestStat power;

    @DatabaseField(
            foreign =  true,
            foreignAutoCreate = true,
            foreignAutoRefresh = true
    )
    public UserBestStat altitude;

    @DatabaseField(
            foreign =  true,
            foreignAutoCreate = true,
            foreignAutoRefresh = true
    )
    public UserBestStat heartRate;

    @DatabaseField(
            foreign =  true,
            foreignAutoCreate = true,
            foreignAutoRefresh = true
    )
    public UserBestStat duration;

    @DatabaseField(
            foreign =  true,
            foreignAutoCreate = true,
            foreignAutoRefresh = true
    )
    public UserBestStat distance;

    @DatabaseField(
            foreign =  true,
            foreignAutoCreate = true,
            foreignAutoRefresh = true
    )
    public UserBestStat vertical;

    @DatabaseField(
            foreign =  true,
            foreignAutoCreate = true,
            foreignAutoRefresh = true
    )
    public UserBestStat elevationGain;

    @DatabaseField(
            foreign =  true,
            foreignAutoCreate = true,
            foreignAutoRefresh = true
    )
    public UserBestStat jumps;

    /**
     * Default constructor for ORMLite.
     */
    public UserBest() {

    }

    /**
     * Builds the best stats from JSON for a given user and sport.
     */
    public UserBest(String user, Trip.SportId sport, JSONObject userBestJson) {
        this.userId = user;
        this.sportId = sport;
        // Both speed fields read the same "speed" object: averageSpeed takes its "max_avg" entry
        // and maxSpeed its "max" entry. For example,
        // {"speed":{"max":{"trip_id":"t1","value":12.5}}} gives maxSpeed for trip t1 with value
        // 12.5 and leaves averageSpeed null.
        this.averageSpeed = UserBestStat.parse(userBestJson.optJSONObject("speed"), "max_avg");
        this.maxSpeed = UserBestStat.parse(userBestJson.optJSONObject("speed"), "max");
        this.cadence = UserBestStat.parse(userBestJson.optJSONObject("cadence"), "max_avg");
        // Power comes from the "power_total" object, not from a plain "power" key.
        this.power = UserBestStat.parse(userBestJson.optJSONObject("power_total"), "max_avg");
        this.altitude = UserBestStat.parse(userBestJson.optJSONObject("altitude"), "max");
        this.heartRate = UserBestStat.parse(userBestJson.optJSONObject("heart_rate"), "max_avg");
        this.duration = UserBestStat.parse(userBestJson.optJSONObject("duration"), "max");
        this.distance = UserBestStat.parse(userBestJson.optJSONObject("distance"), "max");
        this.vertical = UserBestStat.parse(userBestJson.optJSONObject("vertical"), "max");
        this.elevationGain = UserBestStat.parse(userBestJson.optJSONObject("elevation_gain"), "max");
        // optJSONObject returns null for a missing or non-object key, and parse turns that into a
        // null stat rather than an exception.
        this.jumps = UserBestStat.parse(userBestJson.optJSONObject("num_jumps"), "max");
    }
}
