/*
 * Reports the result of postLocation. On success the listener gets back the same Location that was
 * posted, since the response body is never read; on failure it gets the error text. Both paths
 * call the listener without a null check, so it is required.
 */
package com.elvotec.mobilesdk.friends;

import android.location.Location;

import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.friends.FriendManager.OnPostLocationListener;

final class PostLocationCallback implements IEngageWebClientCallback {
    final OnPostLocationListener listener;
    final Location location;

    PostLocationCallback(final OnPostLocationListener listener, final Location location) {
        this.listener = listener;
        this.location = location;
    }

    @Override
    public final void onConnectionSuccess(final EngageWebResponse response) {
        listener.onLocationPosted(this.location);
    }

    @Override
    public final void onConnectionFailed(final String error, final EngageWebResponse response) {
        listener.onError(error);
    }
}
