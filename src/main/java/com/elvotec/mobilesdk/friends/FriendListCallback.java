/*
 * Handles the response to FriendManager's friend-list request. It parses the body into
 * relationship lists and merges them into the shared FriendManager.cachedFriends through
 * FriendUtil.mergeFriends. It then broadcasts the merged map locally and saves it to disk. A
 * failure goes to the optional error listener.
 */
package com.elvotec.mobilesdk.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.engageweb.IOnErrorListener;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

final class FriendListCallback implements IEngageWebClientCallback {
    /**
     * With a null context the static cache is still replaced, but the broadcast and the disk write
     * are skipped.
     */
    final Context context;
    final IOnErrorListener listener;

    FriendListCallback(final Context context, final IOnErrorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onConnectionSuccess(final EngageWebResponse response) throws JSONException {
        final JSONObject responseData = new JSONObject(response.body);
        // epoch is required: a body without it throws JSONException before the cache is touched.
        final int epoch = responseData.getInt("epoch");

        // mergeFriends receives the previous cache, which is null before the first load or after
        // clearFriends.
        FriendManager.cachedFriends = FriendUtil.mergeFriends(Friend.parseRelationships(new JSONObject(response.body)), FriendManager.cachedFriends);
        if (FriendManager.cachedFriends != null && this.context != null) {
            final Intent intent = new Intent("com.elvotec.engage.NEW_FRIEND_DATA");
            final Bundle extras = new Bundle();
            // The cast needs the map that mergeFriends returns to be Serializable at run time; if
            // it is not, a ClassCastException is thrown here.
            extras.putSerializable("friend_data", (Serializable) FriendManager.cachedFriends);
            extras.putInt("friend_data_timestamp", epoch);
            intent.putExtras(extras);
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
            // Saved so that loadFriends can rebuild the map once the static cache is null, since
            // only then does it read disk.
            FriendManager.cacheFriends(context, FriendManager.cachedFriends);
        }
    }

    @Override
    public final void onConnectionFailed(final String errorMsg, final EngageWebResponse response) {
        if (this.listener != null) {
            this.listener.onError(errorMsg);
        }
    }
}
