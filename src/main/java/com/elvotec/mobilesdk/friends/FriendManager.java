/*
 * Static entry point for friend features. Each request method builds its parameters, wraps the
 * matching callback class and sends the request through EngageWebClient, returning the request
 * handle where the signature allows. The friend list lives in the package-private static
 * cachedFriends, which FriendListCallback replaces after a fetch. cacheFriends saves it as JSON in
 * private SharedPreferences, loadFriends reloads it only while the static map is null, and
 * clearFriends wipes both copies. findFriend and getFriendIds read through loadFriends, so they
 * fall back to disk when memory is empty.
 */
package com.elvotec.mobilesdk.friends;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest.HTTP_METHOD;
import com.elvotec.mobilesdk.engageweb.IOnErrorListener;
import com.elvotec.mobilesdk.engageweb.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendManager {

    private static final String TAG = FriendManager.class.getSimpleName();

    /**
     * Null until a fetch or loadFriends fills it, and null again after clearFriends.
     */
    static Map<Friend.RELATIONSHIP, Collection<Friend>> cachedFriends;

    private FriendManager() {
    }

    /**
     * Fetches the user's friends asynchronously.
     *
     * @param context The context to send broadcasts out of.
     */
    public static void fetchFriends(final Context context) {
        // Sends delta_since=0 with no error listener, so failures go unreported, and the request
        // handle is dropped.
        FriendManager.fetchFriendsSince(context, null, 0);
    }


    /**
     * Fetches the user's friends asynchronously.
     *
     * @param context The context to send broadcasts out of.
     */
    public static void fetchFriends(final Context context, final IOnErrorListener errorListener) {
        FriendManager.fetchFriendsSince(context, errorListener, 0);
    }

    /**
     * Fetch friends changed since the given epoch
     */
    public static EngageWebClientRequest fetchFriendsSince(final Context context, final IOnErrorListener errorListener, final int epoch) {
        Log.info(TAG, "Fetching friends list...");
        final Map<String, String> params = new HashMap<>();
        // The epoch is sent as a decimal string, so 0 becomes "0"; the response's own epoch
        // reaches receivers as friend_data_timestamp.
        params.put("delta_since", String.valueOf(epoch));
        return new EngageWebClient(new FriendListCallback(context, errorListener)).sendRequest(HTTP_METHOD.GET, "/me/friends/locations.json", params);
    }

    /**
     * Fetch User Info
     */
    public static void fetchUser(final String userId, final OnReceiveUserListener listener) {
        Log.info(TAG, "Fetching user for id: " + userId);
        final HashMap<String, String> params = new HashMap<>();
        // The id is formatted straight into the path, so "42" requests /users/42.json;
        // UserFetchCallback turns the reply into a plain User.
        new EngageWebClient(new UserFetchCallback(listener)).sendRequest(HTTP_METHOD.GET, String.format("/users/%s.json", userId), params);
    }

    /**
     * Fetch the friends of the specified userId.
     *
     * @param userId   The userId to find friends of.
     * @param listener A callback that's invoked when friends have been successfully fetched.
     */
    public static EngageWebClientRequest fetchFriendsOfUser(final String userId, final OnFetchFriendsOfUserListener listener) {
        Log.info(TAG, "Fetching friends for userId: " + userId);
        final Map<String, String> params = new HashMap<>();
        // Lower-casing the server name "Friend" gives status=friend; FriendsOfUserCallback passes
        // on only the FRIEND list from the response.
        params.put("status", Friend.RELATIONSHIP.FRIEND.serverName.toLowerCase());
        return new EngageWebClient(new FriendsOfUserCallback(listener)).sendRequest(HTTP_METHOD.GET, String.format("/users/%s/friends.json", userId), params);
    }

    /**
     * Cache the given friends locally
     *
     * @param friendMap The {@link java.util.Map} of {@link com.elvotec.mobilesdk.friends.Friend} objects to cache.
     */
    static void cacheFriends(final Context context, final Map<Friend.RELATIONSHIP, Collection<Friend>> friendMap) {
        // Cache the given friends
        try {
            // Writes the shape parseRelationships reads: one array per relationship keyed by its
            // server name. Online state and location are not stored, so friends reloaded from disk
            // have both null.
            final JSONObject friendList = new JSONObject();
            for (final Friend.RELATIONSHIP key : friendMap.keySet()) {
                final JSONArray friendsArray = new JSONArray();
                for (final Friend friend : friendMap.get(key)) {
                    final JSONObject newFriend = new JSONObject();
                    newFriend.put("id", friend.getId());
                    newFriend.put("first_name", friend.getFirstName());
                    newFriend.put("last_name", friend.getLastName());
                    newFriend.put("friend_count", friend.getFriendCount());
                    if (friend.getProfile() != null) {
                        newFriend.put("UserProfile", friend.getProfile().toJson());
                    }
                    friendsArray.put(newFriend);
                }
                friendList.put(key.serverName, friendsArray);
            }

            Log.debug(TAG, friendList.toString());
            final SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putString("shared_prefs_friends", friendList.toString());
            // apply writes to disk in the background, while reads through SharedPreferences in
            // this process see the new value at once.
            editor.apply();
        } catch (final JSONException e) {
            // On a JSON error nothing is saved, and any earlier saved list stays on disk.
            Log.warn(TAG, e.getMessage(), e);
        }
    }


    /**
     * Load saved friends from disk
     *
     * @return The loaded list of friends.
     */
    public static Map<Friend.RELATIONSHIP, Collection<Friend>> loadFriends(final Context context) {
        // Disk is read only while the memory cache is null, so once it is set, a newer copy on
        // disk is ignored until clearFriends resets it.
        if (cachedFriends == null) {
            try {
                final SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
                final String friends = settings.getString("shared_prefs_friends", null);
                if (friends != null) {
                    cachedFriends = Friend.parseRelationships(new JSONObject(friends));
                }
            } catch (final Exception e) {
                // A parse failure, including malformed stored JSON, is only logged and leaves
                // cachedFriends null, so the method returns null.
                Log.warn(TAG, e.getMessage(), e);
            }
        }
        // The view blocks adding or removing relationship keys, but the inner collections stay
        // modifiable and are shared with the cache.
        return cachedFriends != null ? Collections.unmodifiableMap(cachedFriends) : null;
    }

    /**
     * Find the friend with the given id.
     *
     * @param context The context.
     * @param id      The id of the friend to find.
     *
     * @return The user's {@link Friend}, or null if none exists.
     */
    public static Friend findFriend(final Context context, final String id) {
        final Map<Friend.RELATIONSHIP, Collection<Friend>> friends = FriendManager.loadFriends(context);
        if (friends != null) {
            // Only the accepted-friends list is searched, so pending or rejected users never
            // match; ids are compared with equals, and the first match wins.
            for (final Friend friend : friends.get(Friend.RELATIONSHIP.FRIEND)) {
                if (friend.getId().equals(id)) {
                    return friend;
                }
            }
        }
        return null;
    }

    /**
     * Get a list of user ids for the user's friends
     *
     * @return A list of the user's friends user ids
     */
    public static List<String> getFriendIds(final Context context) {
        final Map<Friend.RELATIONSHIP, Collection<Friend>> friends = FriendManager.loadFriends(context);
        final List<String> friendIds = new ArrayList<>();
        // Returns an empty list, never null, when nothing is cached.
        if (friends != null && !friends.isEmpty()) {
            for (final Friend f : friends.get(Friend.RELATIONSHIP.FRIEND)) {
                friendIds.add(f.getId());
            }
        }
        return friendIds;
    }

    /**
     * Remove the user's friend list from disk
     */
    public static void clearFriends(final Context context) {
        final SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.remove("shared_prefs_friends");
        editor.apply();
        // With the static map reset and the disk entry removed, the next loadFriends returns null.
        cachedFriends = null;
    }

    public static EngageWebClientRequest postLocation(final OnPostLocationListener listener, final Location location) {
        // location must be non-null, since it is dereferenced here for the log.
        Log.info(TAG, "Posting location...: " + location.toString());
        final Map<String, String> postData = new HashMap<>();
        postData.put("latitude", String.valueOf(location.getLatitude()));
        postData.put("longitude", String.valueOf(location.getLongitude()));
        // The provider gets a prefix, so "gps" is sent as "phone_gps".
        postData.put("provider", "phone_" + location.getProvider());
        postData.put("accuracy", String.valueOf(location.getAccuracy()));
        // Milliseconds become whole seconds, so 1500999 is sent as 1500, the reverse of Friend's
        // multiply by 1000.
        postData.put("location_time", String.valueOf(location.getTime() / 1000));

        return new EngageWebClient(new PostLocationCallback(listener, location)).sendRequest(HTTP_METHOD.POST, "/me/locations.json", postData);
    }

    public static EngageWebClientRequest searchUsers(final OnSearchFriendsListener listener, final String keyword) {
        Log.info(TAG, "Searching for users with keyword: " + keyword);
        final Map<String, String> postData = new HashMap<>();
        postData.put("name", keyword);
        postData.put("limit", "-1");
        postData.put("offset", "0");

        // The keyword goes in as name with fixed limit and offset values; SearchCallback parses
        // the array that comes back.
        return new EngageWebClient(new SearchCallback(listener)).sendRequest(HTTP_METHOD.POST, "/users.json", postData);
    }

    public static EngageWebClientRequest requestFriendship(final OnUserRelationshipUpdated relationshipListener, final String friendId) {
        Log.debug(TAG, "Requesting friendship...");
        // The four relationship methods differ only in their log line and the USER_ACTION they
        // pass.
        return FriendManager.sendRelationshipAction(relationshipListener, friendId, FriendManager.USER_ACTION.REQUEST);
    }

    public static EngageWebClientRequest acceptFriendship(final OnUserRelationshipUpdated relationshipListener, final String friendId) {
        Log.info(TAG, "Accepting friendship...");
        return FriendManager.sendRelationshipAction(relationshipListener, friendId, FriendManager.USER_ACTION.ACCEPT);
    }

    public static EngageWebClientRequest rejectFriendship(final OnUserRelationshipUpdated relationshipListener, final String friendId) {
        Log.info(TAG, "Rejecting friendship...");
        return FriendManager.sendRelationshipAction(relationshipListener, friendId, FriendManager.USER_ACTION.REJECT);
    }

    public static EngageWebClientRequest unfriend(final OnUserRelationshipUpdated relationshipListener, final String friendId) {
        Log.info(TAG, "Unfriending...");
        return FriendManager.sendRelationshipAction(relationshipListener, friendId, FriendManager.USER_ACTION.REMOVE);
    }

    private static EngageWebClientRequest sendRelationshipAction(final OnUserRelationshipUpdated relationshipListener, final String friendId, final USER_ACTION action) {
        // Friend "42" with ACCEPT gives /me/friends/42/accept.json, sent as a PUT with null
        // parameters; RelationshipCallback hands the same action back to the listener.
        final String url = String.format("/me/friends/%s/%s.json", friendId, action.apiName);
        return new EngageWebClient(new RelationshipCallback(relationshipListener, action)).sendRequest(HTTP_METHOD.PUT, url, null);
    }

    // Listeners
    public interface OnReceiveUserListener extends IOnErrorListener {
        public void onUserReceived(final User user);
    }

    public interface OnSearchFriendsListener extends IOnErrorListener {
        public void onSearchResults(final List<Friend> friends);
    }

    /**
     * Receives the action that was sent, so one listener can serve request, accept, reject and
     * remove calls.
     */
    public interface OnUserRelationshipUpdated extends IOnErrorListener {
        public void onRelationshipUpdated(USER_ACTION userAction);
    }

    public interface OnPostLocationListener extends IOnErrorListener {
        public void onLocationPosted(final Location location);

    }

    public interface OnFetchFriendsOfUserListener extends IOnErrorListener {
        public void onFriendsFetched(Collection<Friend> friends);
    }
    /**
     * apiName is the last path segment before .json in the URL that sendRelationshipAction builds.
     */
    public static enum USER_ACTION {
        REQUEST("invite"), REMOVE("remove"), ACCEPT("accept"), REJECT("reject");

        final String apiName;

        USER_ACTION(final String apiName) {
            this.apiName = apiName;
        }

    }

}
