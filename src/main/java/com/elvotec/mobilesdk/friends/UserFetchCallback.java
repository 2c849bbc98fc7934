/*
 * Builds a plain User, not a Friend, from the response to fetchUser. The body must hold a User
 * object, while UserProfile is optional and passed as null when absent. On failure the listener is
 * called only if one was given.
 */
package com.elvotec.mobilesdk.friends;

import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.engageweb.User;
import com.elvotec.mobilesdk.friends.FriendManager.OnReceiveUserListener;

import org.json.JSONException;
import org.json.JSONObject;

final class UserFetchCallback implements IEngageWebClientCallback {
    final OnReceiveUserListener listener;

    UserFetchCallback(final OnReceiveUserListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onConnectionSuccess(final EngageWebResponse response) throws JSONException {
        final JSONObject jsonObj = new JSONObject(response.body);
        final JSONObject user = jsonObj.getJSONObject("User");
        // optJSONObject returns null when UserProfile is absent, so the fetch goes ahead without a
        // profile instead of throwing.
        final JSONObject userProfile = jsonObj.optJSONObject("UserProfile");

        final User fetchedUser = new User();
        fetchedUser.populateFrom(user, userProfile);

        this.listener.onUserReceived(fetchedUser);
    }

    @Override
    public final void onConnectionFailed(final String error, final EngageWebResponse response) {
        if (this.listener != null) {
            this.listener.onError(error);
        }
    }
}
