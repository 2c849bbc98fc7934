/*
 * Builds the query parameters for a trip list request and holds the callback that receives its
 * results. Each chained setter writes one key into a single shared map and returns the same
 * object. A later call for the same key therefore replaces the earlier value. TripRequestManager
 * reads the map and the callback when it sends the request.
 */
package com.elvotec.mobilesdk.trips;

import com.elvotec.mobilesdk.utils.InternetUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TripRequest {
    /**
     * Names of data streams a request can ask for; stream() joins the chosen names into the single
     * "stream" parameter.
     */
    public static final String STREAMS_POLYLINE = "polyline";
    public static final String STREAMS_HEART_RATE = "heart_rate";
    public static final String STREAMS_GPS = "gps";
    public static final String STREAMS_ALTITUDE = "altitude";
    public static final String STREAMS_SPEED = "speed";
    public static final String STREAMS_FEATURE_RATIO = "feature_ratio";
    public static final String STREAMS_FEATURE_TIME = "feature_time";
    public static final String STREAMS_SEGMENT_RATIO = "segment_ratio";
    public static final String STREAMS_CADENCE = "cadence";
    public static final String STREAMS_WEATHER = "weather";
    public static final String STREAMS_POWER = "power";

    /**
     * Values accepted by resolution(); the default request uses medium.
     */
    public static final String RESOLUTION_LOW = "low";
    public static final String RESOLUTION_MEDIUM = "medium";
    public static final String RESOLUTION_HIGH = "high";

    public static final String RESOLUTION_DEFAULT = RESOLUTION_MEDIUM;

    private static final String KEY_FROM_DATE = "from_date";
    private static final String KEY_TO_DATE = "to_date";
    private static final String KEY_FROM_TIMESTAMP = "from_timestamp";
    private static final String KEY_TO_TIMESTAMP = "to_timestamp";
    private static final String KEY_LIMIT = "limit";
    private static final String KEY_OFFSET = "offset";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_SPORT_ID = "sport_id";
    private static final String KEY_STREAMS = "stream";
    private static final String KEY_RESOLUTION = "resolution";
    private static final String KEY_DELTA_SINCE = "delta_since";
    private static final String KEY_TRIP_ID = "trip_id";

    private Map<String, String> map;
    private ITripRequestCallback mCallback;

    /**
     * Asks for the polyline and feature_time streams at medium resolution; callers can still chain
     * more setters, and a later stream() call replaces these streams.
     */
    public static TripRequest newDefaultTripRequest() {
        return new TripRequest()
                .stream(STREAMS_POLYLINE, STREAMS_FEATURE_TIME)
                .resolution(RESOLUTION_DEFAULT);
    }

    public TripRequest() {
        map = new HashMap<>();
    }

    public TripRequest withCallback(ITripRequestCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * A null date leaves any earlier from_date in place instead of clearing it.
     */
    public TripRequest fromDate(String fromDate) {
        if (fromDate != null) {
            map.put(KEY_FROM_DATE, fromDate);
        }
        return this;
    }

    public TripRequest toDate(String toDate) {
        if (toDate != null) {
            map.put(KEY_TO_DATE, toDate);
        }
        return this;
    }

    /**
     * Zero or negative timestamps are ignored, so 0 cannot be used to clear or set the lower
     * bound.
     */
    public TripRequest fromTimestamp(long timestamp) {
        if (timestamp > 0) {
            map.put(KEY_FROM_TIMESTAMP, String.valueOf(timestamp));
        }
        return this;
    }

    /**
     * Only positive values are stored; for example, toTimestamp(1000) stores "999".
     */
    public TripRequest toTimestamp(long timestamp) {
        if (timestamp > 0) {
            // subtract one so the given timestamp itself is excluded
            map.put(KEY_TO_TIMESTAMP, String.valueOf(timestamp - 1));
        }
        return this;
    }

    /**
     * Stored on every call, with no range check, so 0 or a negative value is sent as given.
     */
    public TripRequest limit(int limit) {
        map.put(KEY_LIMIT, String.valueOf(limit));
        return this;
    }

    public TripRequest offset(int offset) {
        map.put(KEY_OFFSET, String.valueOf(offset));
        return this;
    }

    /**
     * A null or empty collection leaves user_id unchanged; otherwise the ids are joined into one
     * value.
     */
    public TripRequest userIds(Collection<String> userIds) {
        if (userIds != null && !userIds.isEmpty()) {
            String joinedIds = InternetUtils.join(userIds);
            map.put(KEY_USER_ID, joinedIds);
        }
        return this;
    }

    /**
     * Unlike the date setters, a null id is stored as a null value under the key instead of being
     * skipped.
     */
    public TripRequest sportId(String id) {
        map.put(KEY_SPORT_ID, id);
        return this;
    }

    public TripRequest tripID(String id) {
        map.put(KEY_TRIP_ID, id);
        return this;
    }

    /**
     * Calling with no arguments or null keeps the previous stream value; otherwise all names given
     * replace it together.
     */
    public TripRequest stream(String... streams) {
        if (streams != null && streams.length > 0) {
            String joinedStreams = InternetUtils.join(Arrays.asList(streams));
            map.put(KEY_STREAMS, joinedStreams);
        }
        return this;
    }

    public TripRequest resolution(String resolution) {
        map.put(KEY_RESOLUTION, resolution);
        return this;
    }

    public TripRequest deltaSince(String timestamp) {
        if (timestamp != null) {
            map.put(KEY_DELTA_SINCE, timestamp);
        }
        return this;
    }

    /**
     * Returns the live map itself, so changes made by the caller or later setter calls change what
     * a pending send will read.
     */
    public Map<String, String> getMap() {
        return map;
    }

    public ITripRequestCallback getCallback() {
        return mCallback;
    }
}
