/*
 * Join table linking one `Feed` to one `Trip` per row through foreign columns, with a row id
 * derived from the pair.
 */
package com.elvotec.mobilesdk.trips.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "feed_trip_join")
public class FeedTripJoin
{
    public static final String FEED_ID_FIELD_NAME = "feed_id";
    public static final String TRIP_ID_FIELD_NAME = "trip_id";

    @DatabaseField(id = true)
    public int id;
    @DatabaseField(columnName = FEED_ID_FIELD_NAME, foreign = true)
    public Feed feed;
    @DatabaseField(columnName = TRIP_ID_FIELD_NAME, foreign = true)
    public Trip trip;

    public FeedTripJoin() {
        // ormlite
    }

    public FeedTripJoin(final Feed feed, final Trip trip) {
        this.feed = feed;
        this.trip = trip;
        // The id is the hash of "feedId_tripId", for example "7_abc" for feed 7 and trip "abc".
        // The same pair always yields the same id. Both arguments must be non-null.
        this.id = (String.valueOf(feed.id) + "_" + trip.id).hashCode();
    }
}
