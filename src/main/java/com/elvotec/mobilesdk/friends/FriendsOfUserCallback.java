/*
 * Handles the response to fetchFriendsOfUser by parsing every relationship list and handing only
 * the FRIEND list to the listener. Failures reach onError when a listener is set.
 */
package com.elvotec.mobilesdk.friends;

import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.friends.FriendManager.OnFetchFriendsOfUserListener;

import java.util.Collection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class FriendsOfUserCallback implements IEngageWebClientCallback {
    final OnFetchFriendsOfUserListener listener;

    FriendsOfUserCallback(final OnFetchFriendsOfUserListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onConnectionSuccess(final EngageWebResponse response) throws JSONException {
        final Map<Friend.RELATIONSHIP, Collection<Friend>> relationships = Friend.parseRelationships(new JSONObject(response.body));
        // parseRelationships always holds a FRIEND key, so when that list is missing from the body
        // the listener gets an empty collection rather than null.
        listener.onFriendsFetched(relationships.get(Friend.RELATIONSHIP.FRIEND));
    }

    @Override
    public final void onConnectionFailed(final String error, final EngageWebResponse response) {
        if (this.listener != null) {
            this.listener.onError(error);
        }
    }
}
