/*
 * Parses the response to searchUsers, a top-level JSON array whose elements hold relation_state,
 * User and UserProfile. It turns them into Friends and delivers the whole list in one call.
 */
package com.elvotec.mobilesdk.friends;

import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.friends.FriendManager.OnSearchFriendsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchCallback implements IEngageWebClientCallback {
    final OnSearchFriendsListener listener;

    SearchCallback(final OnSearchFriendsListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onConnectionSuccess(final EngageWebResponse response) throws JSONException {
        final JSONArray jsonArray = new JSONArray(response.body);
        final List<Friend> friends = new ArrayList<>(jsonArray.length());
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject friendObj = jsonArray.getJSONObject(i);
                // A missing relation_state defaults to "none", which maps to NONE; an unknown
                // value throws, and the rethrow below fails the whole search without calling
                // onSearchResults.
                final Friend.RELATIONSHIP status = Friend.RELATIONSHIP.fromServerName(friendObj.optString("relation_state", "none"));
                final JSONObject userObj = friendObj.getJSONObject("User");
                // Unlike the friend-list path, UserProfile is required here, and getJSONObject
                // throws when it is absent.
                final JSONObject profileObj = friendObj.getJSONObject("UserProfile");
                friends.add(new Friend(status, userObj, profileObj));
            }
        } catch (final IllegalArgumentException e) {
            // Rethrown as JSONException so the failure leaves through the exception that
            // onConnectionSuccess declares.
            throw new JSONException(e.getMessage());
        }

        listener.onSearchResults(friends);
    }

    @Override
    public final void onConnectionFailed(final String error, final EngageWebResponse response) {
        this.listener.onError(error);
    }
}
