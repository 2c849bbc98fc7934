/*
 * TripComment is one comment on a trip, parsed from JSON and stored in trip_comment. The
 * commenter's user is read from the same JSON object, and tags are kept as raw JSON text for
 * TagMention to parse on demand.
 */
package com.elvotec.mobilesdk.trips.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.elvotec.mobilesdk.common.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "trip_comment")
public class TripComment extends TripUserJoinTable {
    private static final String TAG = TripUser.class.getName();

    @DatabaseField
    public String id;
    @DatabaseField
    public long timestamp;
    @DatabaseField
    public String content;
    @DatabaseField
    public String tagsJsonString;

    public TripComment() {
    }

    /**
     * A missing required key is logged and swallowed, leaving earlier fields set and later ones at
     * their defaults. The timestamp is multiplied by 1000 here, unlike Trip, which scales in its
     * getters.
     */
    public TripComment(final JSONObject dataObject) {
        try {
            id = dataObject.getString("id");
            timestamp = dataObject.getLong("timestamp") * 1000;
            content = dataObject.getString("content");
            user = new TripUser(dataObject);
            // Optional; stays null when no tags object is present.
            if (dataObject.has("tags")) {
                tagsJsonString = dataObject.getJSONObject("tags").toString();
            }
        } catch (final JSONException e) {
            Log.info(TAG, e.getMessage(), e);
        }
    }
    
    public List<TagMention> getTags() {
        return TagMention.parseTagList(tagsJsonString);
    }
}
