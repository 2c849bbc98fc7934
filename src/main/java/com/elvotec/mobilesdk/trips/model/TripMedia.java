/*
 * TripMedia is one photo, video or other asset of a trip, parsed from JSON and stored in
 * trip_media with its likes as a child collection. The constructor maps asset type and source
 * strings to enums, parses a formatted date into media_timestamp, and links each MediaLike back to
 * this media. Trip filters these rows by asset_type for its photo, video and hero-image getters.
 */
package com.elvotec.mobilesdk.trips.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.elvotec.mobilesdk.common.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "trip_media")
public class TripMedia extends TripInternalTable {
    private static final String TAG = TripMedia.class.getName();
    /**
     * Shared by all instances; it parses strings such as 2015-02-03 10:20:30 in the device's
     * default time zone.
     */
    private static DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    /**
     * ORMLite stores asset_type and asset_source by constant name.
     */
    public enum ASSET_TYPE {
        PHOTO, VIDEO, UNKNOWN
    }

    public enum ASSET_SOURCE {
        INSTRAGRAM, UNKNOWN
    }

    @DatabaseField
    public String media_url;
    @DatabaseField
    public String media_thumbnail_url;
    @DatabaseField
    public String media_id;
    @DatabaseField
    public String media_original_url;
    @DatabaseField
    public String media_large_aspect_ratio_url;
    @DatabaseField
    public ASSET_TYPE asset_type;
    @DatabaseField
    public ASSET_SOURCE asset_source;
    @DatabaseField
    public long media_timestamp;
    @ForeignCollectionField
    public Collection<MediaLike> likes;
    @DatabaseField
    public String description;
    @DatabaseField
    public String descriptionTagsJsonString;

    public TripMedia() {
    }

    /**
     * media_url, media_thumbnail_url, id, asset_type and asset_source are required and throw
     * JSONException if missing. The optional URLs, description and tags default to empty strings.
     */
    public TripMedia(final JSONObject dataObject) throws JSONException {
        media_url = dataObject.getString("media_url");
        media_thumbnail_url = dataObject.getString("media_thumbnail_url");
        media_id = dataObject.getString("id");
        media_original_url = dataObject.optString("media_original_url");
        media_large_aspect_ratio_url = dataObject
                .optString("media_large_aspect_ratio_url");

        final String assetTypeString = dataObject.getString("asset_type");
        // Only the exact lower-case strings match; for example, "Photo" becomes UNKNOWN, so Trip's
        // getPhotos and getVideos both skip it.
        asset_type = assetTypeString.equals("photo") ? ASSET_TYPE.PHOTO
                : assetTypeString.equals("video") ? ASSET_TYPE.VIDEO
                        : ASSET_TYPE.UNKNOWN;

        final String assetSourceString = dataObject.getString("asset_source");
        asset_source = assetSourceString.equals("instagram") ? ASSET_SOURCE.INSTRAGRAM
                : ASSET_SOURCE.UNKNOWN;

        // A missing or unparseable timestamp is logged, media_timestamp stays 0, and parsing
        // continues.
        try {
            final String media_timestamp_string = dataObject
                    .getString("media_timestamp");
            media_timestamp = df.parse(media_timestamp_string).getTime();
        } catch (final Exception e) {
            Log.info(TAG, e.getMessage(), e);
        }

        // likes is always non-null after JSON parsing, and is empty when the key is absent.
        likes = new ArrayList<MediaLike>();
        if (dataObject.has("likes")) {
            final JSONArray likesArray = dataObject.getJSONObject("likes").getJSONArray(
                    "data");
            for (int i = 0; i < likesArray.length(); i++) {
                final MediaLike like = new MediaLike(likesArray.getJSONObject(i));
                // The back-link lets ORMLite store each like's foreign key to this media row.
                like.foreignMedia = this;
                likes.add(like);
            }
        }

        description = dataObject.optString("description");
        // Tags are read from the tags key as raw text for TagMention.
        descriptionTagsJsonString = dataObject.optString("tags");
    }

    /**
     * Falls back to media_url only when the large-aspect URL equals the empty string, which is
     * what optString gives for a missing key.
     */
    public String getOriginalAspectPhoto() {
        if ("".equals(media_large_aspect_ratio_url)) {
            return media_url;
        } else {
            return media_large_aspect_ratio_url;
        }
    }

    /**
     * Reads the id through foreignTrip, so that link must be set before calling.
     */
    public String getTripId() {
        return foreignTrip.id;
    }

    public List<TagMention> getDescriptionTags() {
        return TagMention.parseTagList(descriptionTagsJsonString);
    }
}
