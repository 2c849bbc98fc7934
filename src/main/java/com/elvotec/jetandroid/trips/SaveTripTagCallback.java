/*
 * Third link of the save chain, run after the photo uploads. It works out which friends to tag and
 * untag, and tags the new ones in one request. It then untags the removed ones one at a time, and
 * hands off to SaveTripEditCallback for name, privacy and description. Its inputs come from the
 * SaveTripUploadCallback it links back to, and any error goes to the host if attached.
 */
package com.elvotec.jetandroid.trips;

import com.elvotec.mobilesdk.engageweb.SimpleWebCallback;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.trips.model.TripFriend;

import java.util.ArrayList;
import java.util.List;

class SaveTripTagCallback extends SimpleWebCallback {
    final SaveTripUploadCallback uploadCallback;

    SaveTripTagCallback(SaveTripUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public final void onSucceeded() {
        final EditTripWorkerFragment fragment = uploadCallback.fragment;
        final List<String> friendIds = uploadCallback.friendIds;

        // Tag requested friends
        Log.debug(EditTripWorkerFragment.TAG, "Tag and untag friends for list: " + friendIds.toString());
        // Ids of the friends tagged now. A trip with no friends list counts as none, so every
        // requested friend gets tagged.
        final List<String> originalTaggedFriends = new ArrayList<String>();
        if (fragment.trip.friends != null) {
            for (final TripFriend tf : fragment.trip.friends) {
                originalTaggedFriends.add(tf.user.id);
            }
        }
        final List<String> friendsIdsToTag = EditTripWorkerFragment.getFriendsToTag(originalTaggedFriends, friendIds);
        final List<String> friendsIdsToUntag = EditTripWorkerFragment.getFriendsToUntag(originalTaggedFriends, friendIds);

        // save trip general info
        final SaveTripEditCallback editCallback = new SaveTripEditCallback(this);

        // Untagging starts only after tagging succeeds, or at once if there is nothing to tag. A
        // tag error goes through editCallback.onError to the host.
        if (!friendsIdsToTag.isEmpty()) {
            fragment.tripEditManager.tagFriends(friendsIdsToTag, new SimpleWebCallback() {

                @Override
                public final void onSucceeded() {
                    fragment.untagFriends(friendsIdsToUntag, editCallback);
                }

                @Override
                public void onError(String str) {
                    editCallback.onError(str);
                }
            });
        } else {
            fragment.untagFriends(friendsIdsToUntag, editCallback);
        }
    }

    @Override
    public void onError(String str) {
        if(uploadCallback.fragment.callback != null)
        uploadCallback.fragment.callback.onError(str);
    }
}
