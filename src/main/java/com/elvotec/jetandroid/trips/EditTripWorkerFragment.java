/*
 * Runs trip edits for a host activity as chains of web requests that outlive activity re-creation.
 * setTrip must come first, because it sets the trip and the TripEditManager that the save and
 * delete steps use. Each step starts the next from its success callback, and the first error ends
 * the chain. Saves pass through SaveTripUploadCallback, SaveTripTagCallback, SaveTripEditCallback
 * and SaveTripCompleteCallback, which read their inputs back through links to this fragment.
 */
package com.elvotec.jetandroid.trips;

import javax.inject.Inject;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.elvotec.jetandroid.DaggerFragment;
import com.elvotec.jetandroid.util.PhotoCaptureHelper;
import com.elvotec.jetandroid.util.Util;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.SimpleWebCallback;
import com.elvotec.mobilesdk.trips.TripEditManager;
import com.elvotec.mobilesdk.trips.TripPhotoHelper;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.orm.TripsRepository;

import java.util.ArrayList;
import java.util.List;

public class EditTripWorkerFragment extends DaggerFragment {
    public static final String TAG = EditTripWorkerFragment.class.getName();

    @Inject TripsRepository tripsRepository;

    ITripEditCallback callback;

    Trip trip;
    TripEditManager tripEditManager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps it, with its trip and in-flight request chains, across
        // activity re-creation. onAttach then points callback at the new activity.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement ITripEditCallback.
        callback = (ITripEditCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With callback cleared, results that arrive while no activity is attached are dropped.
        // Every report checks for null.
        callback = null;
    }

    /** The trip the save and delete chains work on. */
    final void setTrip(final Trip trip) {
        this.trip = trip;
        tripEditManager = new TripEditManager(trip);
    }

    /**
     * The save chain: delete photos, upload photos, tag, untag, then name, privacy and description
     * in one update; it ends in the host's onSaveComplete or onError.
     */
    final void saveTrip(final List<String> photoIdsToDelete, final List<String> photoPaths, final List<String> friendIds,
                        final String name, final boolean isPublic, final String description) {
        // An empty photoIdsToDelete goes straight to the upload step.
        deletePhotoAt(photoIdsToDelete, 0, new SaveTripUploadCallback(this, photoPaths, friendIds, name, isPublic, description));
    }

    /** Deletes the trip on the server, then the stored copy; ends in onDeleteComplete or onError. */
    final void deleteTrip() {
        tripEditManager.deleteTrip(new DeleteTripCallback(this));
    }

    final void deletePhotoAt(final List<String> list, final int i, final SimpleWebCallback webCallback) {
        // Deletes one photo per request and starts the next from the success callback. Example:
        // ids [p, q] delete p, then q, then report success at i = 2. The first error is passed on,
        // and later ids are not tried.
        if (list.size() > i) {
            final String photo_id = list.get(i);
            TripPhotoHelper.deletePhoto(photo_id, new SimpleWebCallback() {
                @Override
                public final void onSucceeded() {
                    deletePhotoAt(list, i + 1, webCallback);
                }

                @Override
                public void onError(final String error) {
                    webCallback.onError(error);
                }
            });
        } else {
            webCallback.onSucceeded();
        }
    }

    final void uploadPhotoAt(final List<String> photoList, final int i, final SimpleWebCallback webCallback) {
        final int count = photoList.size();
        if (count > i) {// Upload one photo per request
            if (callback != null) {
                // Reported before each upload: for three paths, (0, 3), then (1, 3), then (2, 3).
                callback.onPhotoProgress(i, count);
            }
            // load bitmap, convert to base 64 and attach to trip
            final String photoPath = photoList.get(i);
            // Uses the inherited activity field. The bitmap is loaded and encoded on the calling
            // thread before the request starts.
            final Bitmap bitmap = PhotoCaptureHelper.loadOrientedBitmap(activity, photoPath);
            final String encodedBitmap = Util.encodeBitmapToBase64(bitmap);

            TripPhotoHelper.uploadPhoto(trip.id, encodedBitmap, new SimpleWebCallback() {
                @Override
                public final void onSucceeded() {
                    uploadPhotoAt(photoList, i + 1, webCallback);
                }

                @Override
                public void onError(final String error) {
                    webCallback.onError(error);
                }
            });
        } else {
            // onUploadComplete is reported before the next step of the chain starts.
            if (callback != null) {
                callback.onUploadComplete();
            }
            webCallback.onSucceeded();
        }
    }

    static List<String> getFriendsToTag(final List<String> originalTaggedFriends, final List<String> newTaggedFriends) {
        // Returns ids in the new list but not in the original, in new-list order. Example:
        // original [a, b] and new [b, c] give [c], and getFriendsToUntag gives [a].
        final List<String> friendsToTag = new ArrayList<String>();
        for (final String friend : newTaggedFriends) {
            if (!originalTaggedFriends.contains(friend)) {
                friendsToTag.add(friend);
            }
        }
        Log.debug(TAG, "Friends to tag: " + friendsToTag.toString());
        return friendsToTag;
    }

    static List<String> getFriendsToUntag(final List<String> originalTaggedFriends, final List<String> newTaggedFriends) {
        // Returns ids in the original list that the new list no longer has. Each lookup is a
        // linear contains.
        final List<String> friendsToUntag = new ArrayList<String>();
        for (final String oldFriend : originalTaggedFriends) {
            if (!newTaggedFriends.contains(oldFriend)) {
                friendsToUntag.add(oldFriend);
            }
        }
        Log.debug(TAG, "Friends to untag: " + friendsToUntag.toString());
        return friendsToUntag;
    }

    void untagFriends(final List<String> friendsIdsToUntag, final SimpleWebCallback untagCallback) {
        // A null or empty list succeeds at once, with no request.
        if (friendsIdsToUntag == null || friendsIdsToUntag.isEmpty()) {
            untagCallback.onSucceeded();
        } else {
            untagFriendAt(friendsIdsToUntag, 0, untagCallback);
        }
    }

    final void untagFriendAt(final List<String> friendsIdsToUntag, final int i, final SimpleWebCallback untagCallback) {
        // Sends one request per friend, in list order. The first error ends the chain.
        if (friendsIdsToUntag.size() > i) {
            final String friendId = friendsIdsToUntag.get(i);
            tripEditManager.untagFriend(friendId, new SimpleWebCallback() {
                @Override
                public final void onSucceeded() {
                    untagFriendAt(friendsIdsToUntag, i + 1, untagCallback);
                }

                @Override
                public void onError(final String error) {
                    untagCallback.onError(error);
                }
            });
        } else {
            untagCallback.onSucceeded();
        }
    }

    /**
     * Implemented by the host activity, which onAttach casts to this type.
     */
    public interface ITripEditCallback {
        void onSaveComplete();
        void onDeleteComplete();
        void onError(String error);
        void onPhotoProgress(int i, int count);
        void onUploadComplete();
    }
}
