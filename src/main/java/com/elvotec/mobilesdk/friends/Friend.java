/*
 * Wraps a User seen from the current user's side. It adds the relationship list the entry came
 * from, an online state and a last known location to the fields that User.populateFrom fills. The
 * JSON constructor builds one Friend from a server User object and an optional UserProfile.
 * parseRelationships groups a response's arrays into a map keyed by relationship, which the
 * callbacks and FriendManager's cache share. writeToParcel and the Parcel constructor must handle
 * fields in the same order, and CREATOR sends unparceling through FriendCreator.
 */
package com.elvotec.mobilesdk.friends;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.User;
import com.elvotec.mobilesdk.engageweb.UserProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Friend extends User implements Parcelable {

    private static final String TAG = Friend.class.getName();

    public RELATIONSHIP relationship;

    /**
     * Set only for FRIEND entries whose JSON holds a recognised buddy_state; otherwise it stays
     * null.
     */
    public STATE state;
    /**
     * Built from UserLocation for FRIEND entries only, and null when that object is absent.
     */
    public Location location;

    /**
     * Creates a friend from the given JSON.
     *
     * @param relationship the friend relationship
     * @param user         JSON User object
     * @param userProfile  Optional JSON UserProfile object
     */
    public Friend(final RELATIONSHIP relationship, final JSONObject user, final JSONObject userProfile) throws JSONException {
        // The base User fields are filled first, so id, names, profile and friend count are in
        // place even when the friend-only parsing below is skipped or fails.
        super.populateFrom(user, userProfile);

        this.relationship = relationship;

        // Online state and location are read only for accepted friends, so entries from the
        // request, removed and rejected lists keep both null.
        if (relationship == RELATIONSHIP.FRIEND) {
            if (user.has("buddy_state")) {
                final String stateStr = user.getString("buddy_state");
                try {
                    // The server value is upper-cased to match the constants, so "online" maps to
                    // ONLINE; an unknown value is logged and leaves state null without failing the
                    // whole friend.
                    this.state = STATE.valueOf(stateStr.toUpperCase(Locale.CANADA));
                } catch (final IllegalArgumentException e) {
                    Log.error(TAG, String.format("Could not parse '%s' into a Friend.STATE enum", stateStr));
                }
            }
            if (user.has("UserLocation")) {
                // A missing or mistyped field is caught below and only logged at debug level;
                // because the Location is assigned before its setters run, a failure partway
                // leaves a partly filled location rather than null.
                try {
                    final JSONObject locationObj = user.getJSONObject("UserLocation");
                    this.location = new Location(locationObj.getString("provider"));
                    this.location.setLatitude(locationObj.getDouble("latitude"));
                    this.location.setLongitude(locationObj.getDouble("longitude"));
                    this.location.setAccuracy((float) locationObj.getDouble("accuracy"));
                    // location_time arrives in seconds and setTime takes milliseconds, so 1500
                    // becomes 1500000.
                    this.location.setTime(locationObj.getLong("location_time") * 1000);
                } catch (final Exception e) {
                    Log.debug(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Parcelable constructor
     */
    public Friend(final Parcel source) {
        // Fields are read in exactly the order writeToParcel writes them; changing one side alone
        // shifts every later field.
        this.relationship = (RELATIONSHIP) source.readSerializable();
        super.setId(source.readString());
        super.setFirstName(source.readString());
        super.setLastName(source.readString());
        this.state = (STATE) source.readSerializable();
        this.location = source.readParcelable(this.getClass().getClassLoader());
        super.setProfile((UserProfile) source.readParcelable(this.getClass().getClassLoader()));
        super.setFriendCount(source.readInt());
    }

    /**
     * Android looks up this field by name to rebuild Friends from a Parcel; FriendCreator calls
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<Friend> CREATOR = new FriendCreator();

    /**
     * Reads the array stored under the relationship's server name and builds one Friend per
     * element with its optional UserProfile; a missing key gives an empty collection, and a
     * non-object element throws JSONException.
     */
    private static Collection<Friend> parseFriendList(final RELATIONSHIP relationship, final JSONObject data) throws JSONException {
        final Collection<Friend> friends = new ArrayList<>();
        if (data.has(relationship.serverName)) {
            final JSONArray friendEntries = data.getJSONArray(relationship.serverName);
            for (int i = 0; i < friendEntries.length(); i++) {
                final JSONObject friendEntry = friendEntries.getJSONObject(i);
                final JSONObject userProfile = friendEntry.optJSONObject("UserProfile");
                friends.add(new Friend(relationship, friendEntry, userProfile));
            }
        }
        return friends;
    }

    /**
     * Parse all the relationships out of the given JSON.
     */
    public static Map<RELATIONSHIP, Collection<Friend>> parseRelationships(final JSONObject data) throws JSONException {
        // Every relationship except NONE gets a key, so get for these five never returns null; a
        // list absent from the JSON maps to an empty collection.
        final Map<RELATIONSHIP, Collection<Friend>> relationships = new HashMap<>();
        relationships.put(RELATIONSHIP.FRIEND, parseFriendList(RELATIONSHIP.FRIEND, data));
        relationships.put(RELATIONSHIP.FRIEND_REQUEST, parseFriendList(RELATIONSHIP.FRIEND_REQUEST, data));
        relationships.put(RELATIONSHIP.FRIEND_REQUESTING, parseFriendList(RELATIONSHIP.FRIEND_REQUESTING, data));
        relationships.put(RELATIONSHIP.FRIEND_REMOVED, parseFriendList(RELATIONSHIP.FRIEND_REMOVED, data));
        relationships.put(RELATIONSHIP.FRIEND_REJECTED, parseFriendList(RELATIONSHIP.FRIEND_REJECTED, data));

        return relationships;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeSerializable(this.relationship);
        dest.writeString(this.getId());
        dest.writeString(this.getFirstName());
        dest.writeString(this.getLastName());
        dest.writeSerializable(this.state);
        // A null location is written as a null marker, which readParcelable turns back into null.
        dest.writeParcelable(location, 0);
        dest.writeParcelable(this.getProfile(), 0);
        dest.writeInt(this.getFriendCount());
    }

    public static enum STATE {
        ONLINE, OFFLINE
    }

    /**
     * Each constant's serverName is both the key of its list in friend-list responses and the
     * relation_state value in search results.
     */
    public static enum RELATIONSHIP {
        FRIEND("Friend"),
        FRIEND_REQUEST("FriendRequest"),
        FRIEND_REQUESTING("FriendRequesting"),
        FRIEND_REMOVED("FriendRemoved"),
        FRIEND_REJECTED("FriendRejected"),
        NONE("none");

        public final String serverName;

        RELATIONSHIP(final String serverName) {
            this.serverName = serverName;
        }

        /**
         * The match is exact and case-sensitive: "Friend" gives FRIEND, but "friend" throws
         * IllegalArgumentException, which SearchCallback turns into a JSONException.
         */
        public static RELATIONSHIP fromServerName(final String serverName) {
            for (final RELATIONSHIP r : RELATIONSHIP.values()) {
                if (r.serverName.equals(serverName)) {
                    return r;
                }
            }
            throw new IllegalArgumentException(String.format("The value '%s' does not match any RELATIONSHIP enum", serverName));
        }
    }


}
