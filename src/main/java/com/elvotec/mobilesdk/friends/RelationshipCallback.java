/*
 * Reports the result of a friendship action. On success it passes back the action stored when the
 * request was built, without reading the response body; on failure it passes the error text. Both
 * paths call the listener without a null check, so it must be set.
 */
package com.elvotec.mobilesdk.friends;

import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.friends.FriendManager.OnUserRelationshipUpdated;
import com.elvotec.mobilesdk.friends.FriendManager.USER_ACTION;

final class RelationshipCallback implements IEngageWebClientCallback {
    final OnUserRelationshipUpdated updated;
    final USER_ACTION action;

    RelationshipCallback(final OnUserRelationshipUpdated updated, final USER_ACTION action) {
        this.updated = updated;
        this.action = action;
    }

    @Override
    public final void onConnectionSuccess(final EngageWebResponse response) {
        this.updated.onRelationshipUpdated(action);
    }

    @Override
    public final void onConnectionFailed(final String error, final EngageWebResponse response) {
        this.updated.onError(error);
    }
}
