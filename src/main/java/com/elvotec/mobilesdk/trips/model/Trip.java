/*
 * Trip is the ORMLite row for one recorded activity, built either from a server JSON object or
 * from a Parcel. The JSON constructor reads the nested activity object, and only when the trip is
 * active does it also build the user, stats, weather, location, media and other child objects from
 * sibling keys. Timestamps are stored in seconds as received and scaled to milliseconds by the
 * getters. Media getters filter the media collection by asset type to return photos, videos or a
 * hero image. Parcelling carries only id, first timestamp and name, so writeToParcel and
 * Trip(Parcel) must keep the same field order.
 */
package com.elvotec.mobilesdk.trips.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.trips.ITripIdentifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "trips")
public class Trip implements ITripIdentifier {
    /**
     * Used as the tag for the debug line logged at the end of JSON parsing.
     */
    private static final String TAG = Trip.class.getSimpleName();
    // Time window (ms) since the last update within which a live trip is still treated as live
    private static final long LIVE_TRIP_TIME_THRESHOLD = 900000L;

    /**
     * Key and column names exposed for other code; KEY_DESCRIPTION_TAGS is also the JSON key the
     * constructor reads, and COLUMNN_FIRST_TIMESTAMP names the firstTimestamp column.
     */
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_PRIVACY = "private";
    public static final String KEY_DESCRIPTION_TAGS = "description_tags";
    public static final String KEY_PUBLIC_SHARE_OVERRIDE = "public_share_override";
    public static final String KEY_TRIP_NAME = "name";
    public static final String COLUMN_ID = "id";
    public static final String COLUMNN_FIRST_TIMESTAMP = "first_timestamp";

    /**
     * Stored as an ordinal (ENUM_INTEGER) and parsed by index, so the constants' order is the
     * mapping. Inserting or reordering constants changes what existing rows and server ids mean.
     */
    public enum SportId {
        NONE, SKIING, SNOWBOARDING, SNOWMOBILING, CROSS_COUNTRY_SKIING, //
        HIKING, SNOWSHOEING, WALKING, RUNNING, CYCLING, MOUNTAIN_BIKING;

        /**
         * Indexes values() directly; any out-of-range index throws and is caught, yielding NONE.
         * For example, 3 gives SNOWMOBILING, while -1 or 42 give NONE.
         */
        public static SportId parse(int value) {
            try {
                return SportId.values()[value];
            }
            catch (Exception ex) {
                return NONE;
            }
        }
    }

    /**
     * Primary key, taken from activity.id.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    public String id;
    @DatabaseField
    public boolean active;
    @DatabaseField
    public String name;
    @DatabaseField
    public boolean publicShareOverride;
    @DatabaseField
    public boolean privateFlag;
    /**
     * Kept private because callers go through isLiveTrip(), which adds the freshness check on top
     * of this flag.
     */
    @DatabaseField
    private boolean isLiveTrip;
    @DatabaseField
    public String description;
    @DatabaseField
    public String descriptionTagsJsonString;
    @DatabaseField
    public String notes;
    @DatabaseField
    public String heroImageMediaId;
    @DatabaseField(dataType = DataType.ENUM_INTEGER)
    public SportId sportId;
    @DatabaseField
    public String sportName;
    @DatabaseField
    public int numRecords;
    @DatabaseField
    public int numSegments;
    @DatabaseField
    public String created;
    /**
     * Seconds, as read from start_datetime; getDate and getFirstTimeStampMS multiply by 1000.
     */
    @DatabaseField(columnName = COLUMNN_FIRST_TIMESTAMP)
    public long firstTimestamp;
    /**
     * Seconds, as read from last_updated_datetime.
     */
    @DatabaseField
    public long modifiedTimestamp;
    /**
     * Unlike the stat fields, this has no foreignAutoCreate, so ORMLite does not insert the
     * TripUser when the trip is created; that row must be stored on its own.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public TripUser user;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public MinMaxAvgStat speed;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public MinMaxAvgStat altitude;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public MinMaxAvgStat power;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public MinMaxAvgStat cadence;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public MinMaxAvgStat heartRate;
    @DatabaseField
    public int calories;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public AggregateStat duration;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public AggregateStat distance;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public AggregateStat vertical;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public AggregateStat elevationGain;
    @DatabaseField
    public int jumpsCount;
    /**
     * When built from JSON these hold plain ArrayLists; when loaded by ORMLite they hold its lazy
     * foreign collections.
     */
    @ForeignCollectionField
    public Collection<TripFriend> friends;
    @ForeignCollectionField
    public Collection<TripLike> likes;
    @ForeignCollectionField
    public Collection<TripComment> comments;
    @ForeignCollectionField
    public Collection<TripMedia> media;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public TripWeather weather;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public TripLocation location;
    @ForeignCollectionField
    public Collection<TripFeature> features;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public TripSegmentRatio segment_ratio;
    // Encoded polyline of the trip's route
    @DatabaseField
    public String polyline;

    /**
     * No-arg constructor that ORMLite needs to build rows read from the database.
     */
    public Trip() {
    }

    /**
     * Any required key that is missing throws JSONException out of the constructor. For an
     * inactive trip, only id and active are read, and every other field keeps its default of null,
     * 0 or false.
     */
    public Trip(final JSONObject dataObject) throws JSONException {
        final JSONObject activityObject = dataObject.getJSONObject("activity");
        id = activityObject.getString("id");
        active = activityObject.getBoolean("active");
        // only active trips carry the remaining data
        if (active) {
            name = activityObject.getString("name");
            // The server sends an int; only exactly 1 counts as true, so 0 or 2 give false.
            publicShareOverride = activityObject.getInt("public_share_override") == 1;
            privateFlag = activityObject.getBoolean("private");
            // Optional; absent means not live.
            isLiveTrip = activityObject.optBoolean("is_live", false);
            description = activityObject.getString("description");
            descriptionTagsJsonString = activityObject.getString(KEY_DESCRIPTION_TAGS);
            notes = activityObject.getString("notes");
            // Optional; optString gives an empty string rather than null when the key is missing.
            heroImageMediaId = activityObject.optString("hero_media_id");
            // Unknown sport numbers fall back to NONE through SportId.parse.
            sportId = SportId.parse(activityObject.getInt("sport_id"));
            sportName = activityObject.getString("sport");
            numRecords = activityObject.getInt("num_records");
            numSegments = activityObject.getInt("num_segments");
            firstTimestamp = activityObject.getLong("start_datetime");
            modifiedTimestamp = activityObject.getLong("last_updated_datetime");
            // The user, stats and child lists come from keys of the outer dataObject, not of
            // activity.
            user = new TripUser(dataObject.getJSONObject("user"));
            speed = MinMaxAvgStat.parse(dataObject.getJSONObject("speed"));
            altitude = MinMaxAvgStat.parse(dataObject.getJSONObject("altitude"));
            // Power is read from the power_total key.
            power = MinMaxAvgStat.parse(dataObject.getJSONObject("power_total"));
            cadence = MinMaxAvgStat.parse(dataObject.getJSONObject("cadence"));
            heartRate = MinMaxAvgStat.parse(dataObject.getJSONObject("heart_rate"));
            calories = dataObject.getInt("calories");
            duration = new AggregateStat(dataObject.getJSONObject("duration"));
            distance = new AggregateStat(dataObject.getJSONObject("distance"));
            vertical = new AggregateStat(dataObject.getJSONObject("vertical"));
            elevationGain = new AggregateStat(dataObject.getJSONObject("elevation_gain"));
            // If jumps is absent, jumpsCount stays 0; if jumps lacks a count, optInt also yields
            // 0.
            if (dataObject.has("jumps"))
                jumpsCount = dataObject.getJSONObject("jumps").optInt("count");

            // Friends, likes, comments and media each expect a {"data": [...]} wrapper, and the
            // lists are presized to the array length.
            final JSONArray friendsArray = dataObject.getJSONObject("friends")
                    .getJSONArray("data");
            friends = new ArrayList<TripFriend>(friendsArray.length());
            for (int i = 0; i < friendsArray.length(); i++) {
                friends.add(new TripFriend(friendsArray.getJSONObject(i)));
            }

            final JSONArray likesArray = dataObject.getJSONObject("likes").getJSONArray("data");
            likes = new ArrayList<TripLike>(likesArray.length());
            for (int i = 0; i < likesArray.length(); i++) {
                likes.add(new TripLike(likesArray.getJSONObject(i)));
            }
            final JSONArray commentsArray = dataObject.getJSONObject("comments")
                    .getJSONArray("data");
            comments = new ArrayList<TripComment>(commentsArray.length());
            for (int i = 0; i < commentsArray.length(); i++) {
                comments.add(new TripComment(commentsArray.getJSONObject(i)));
            }
            final JSONArray mediaArray = dataObject.getJSONObject("media").getJSONArray("data");
            media = new ArrayList<TripMedia>(mediaArray.length());
            for (int i = 0; i < mediaArray.length(); i++) {
                // TripMedia's constructor throws JSONException, so one bad media entry fails the
                // whole trip. The TripLike and TripComment constructors catch their own errors
                // instead.
                media.add(new TripMedia(mediaArray.getJSONObject(i)));
            }
            weather = new TripWeather(dataObject.getJSONObject("weather"));
            // Sets the weather row's foreignTrip link back to this trip.
            weather.foreignTrip = this;
            location = new TripLocation(dataObject.getJSONObject("location"));
            // Sets the location row's foreignTrip link back to this trip.
            location.foreignTrip = this;
            final JSONObject activityDetailsObject = dataObject
                    .getJSONObject("activity_details");
            // feature_time is optional, and features stays null when it is absent. Its keys are
            // used only to reach their values; each value must be a JSON object.
            if (activityDetailsObject.has("feature_time")) {
                final JSONObject featureObject = activityDetailsObject
                        .getJSONObject("feature_time");
                final Iterator<String> keys = featureObject.keys();
                features = new ArrayList<TripFeature>();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    // TripFeature absorbs bad contents by marking the type as UNKOWN, but a
                    // non-object value still throws from getJSONObject.
                    final TripFeature feature = new TripFeature(featureObject.getJSONObject(key));
                    features.add(feature);
                }
            }

            // Optional; an empty string when absent.
            this.polyline = activityDetailsObject.optString("polyline");
        }

        // Runs for both active and inactive trips.
        Log.debug(TAG, "Finished parsing trip " + id);

    }

    // return the start date of the trip in the timezone of where the trip was
    // recorded
    public Date getDate() {
        final Calendar c = Calendar.getInstance();
        if (location != null && location.timeZoneName != null) {
            // set Calendar to activity timeZone
            TimeZone tz = TimeZone.getTimeZone(location.timeZoneName);
            c.setTimeZone(tz);
        }
        // note: firstTimestamp is in seconds, not ms
        c.setTimeInMillis(firstTimestamp * 1000);
        return c.getTime();
    }

    /**
     * Example: a firstTimestamp of 1700000000 seconds gives 1700000000000 ms; the long arithmetic
     * keeps such values in range.
     */
    public long getFirstTimeStampMS() {
        return this.firstTimestamp * 1000;

    }

    /**
     * Same seconds-to-milliseconds scaling as getFirstTimeStampMS.
     */
    public long getModifiedTimestampMS() {
        return this.modifiedTimestamp * 1000;
    }

    // A trip flagged as live is treated as live only while the current time is
    // within LIVE_TRIP_TIME_THRESHOLD of its last update
    public boolean isLiveTrip() {
        // Example: with modifiedTimestamp 1000 s (1000000 ms) and now 1800000 ms, the cutoff is
        // 900000, so the trip is live. At now 1900001 ms the cutoff becomes 1000001 and the trip
        // is no longer live.
        return isLiveTrip && modifiedTimestamp * 1000 >= System.currentTimeMillis() - LIVE_TRIP_TIME_THRESHOLD;
    }

    /**
     * Only SKIING and SNOWBOARDING count; other snow sports such as SNOWMOBILING or SNOWSHOEING
     * return false.
     */
    public boolean isSnowTrip() {
        return (this.sportId == SportId.SKIING || this.sportId == SportId.SNOWBOARDING);
    }

    /**
     * Builds a new list on each call, keeping collection order and skipping null entries. media
     * must be set; an inactive trip parsed from JSON leaves it null.
     */
    public List<TripMedia> getPhotos() {
        final List<TripMedia> allPhotos = new ArrayList<TripMedia>();
        for (final TripMedia media : media) {
            if (media != null && media.asset_type == TripMedia.ASSET_TYPE.PHOTO) {
                allPhotos.add(media);
            }
        }

        return allPhotos;
    }

    /**
     * Same filter as getPhotos, but for VIDEO entries.
     */
    public List<TripMedia> getVideos() {
        final List<TripMedia> allVideos = new ArrayList<TripMedia>();
        for (final TripMedia media : media) {
            if (media != null && media.asset_type == TripMedia.ASSET_TYPE.VIDEO) {
                allVideos.add(media);
            }
        }
        return allVideos;
    }

    /**
     * Returns null when there are no photos, the photo whose media_id equals heroImageMediaId when
     * there is one, and otherwise the first photo. Example: with photos [A, B] and hero id equal
     * to B's id, it returns B; with an unmatched id, it returns A. Videos are never chosen.
     */
    public TripMedia getHeroImage() {
        final List<TripMedia> photos = getPhotos();
        // very first thing -- attempt to find a picture w/ a matching ID
        if (photos.isEmpty()) {
            return null;
        }
        for (final TripMedia currentMedia : photos) {
            if (currentMedia.media_id.equals(heroImageMediaId)) {
                return currentMedia;
            }
        }
        return photos.get(0);
    }

    /**
     * Re-parses the stored tag JSON text on every call.
     */
    public List<TagMention> getDescriptionTags() {
        return TagMention.parseTagList(descriptionTagsJsonString);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public long getFirstTimeStampSeconds() {
        return firstTimestamp;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeLong(firstTimestamp);
        out.writeString(name);
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Typed on ITripIdentifier; each unparcelled object is a Trip with only the three parcelled
     * fields set.
     */
    public static final Parcelable.Creator<ITripIdentifier> CREATOR = new Parcelable.Creator<ITripIdentifier>() {

        @Override
        public ITripIdentifier createFromParcel(Parcel input) {
            return new Trip(input);
        }

        @Override
        public ITripIdentifier[] newArray(int size) {
            return new Trip[size];
        }
    };

    /**
     * Reads back the three fields in the order writeToParcel wrote them.
     */
    public Trip(Parcel input) {
        id = input.readString();
        firstTimestamp = input.readLong();
        name = input.readString();
    }
}
