/*
 * Second link of the save chain, called once the photo deletions succeed. It holds every save
 * argument, and the later links read them back through their references to it. On success it has
 * the fragment upload the photos one by one and then runs SaveTripTagCallback. Errors go to the
 * host if it is attached.
 */
package com.elvotec.jetandroid.trips;

import com.elvotec.mobilesdk.engageweb.SimpleWebCallback;

import java.util.List;

class SaveTripUploadCallback extends SimpleWebCallback {
    final String description;
    final boolean isPublic;
    final String name;
    final List friendIds;
    final List photoPaths;
    final EditTripWorkerFragment fragment;

    SaveTripUploadCallback(EditTripWorkerFragment fragment, List photoPaths, List friendIds, String name, boolean isPublic, String description) {
        this.fragment = fragment;
        this.photoPaths = photoPaths;
        this.friendIds = friendIds;
        this.name = name;
        this.isPublic = isPublic;
        this.description = description;

    }

    @Override
    public final void onSucceeded() {

        // Upload requested photos
        final SaveTripTagCallback tagCallback = new SaveTripTagCallback(this);
        // With null or no paths, the uploads are skipped, along with their progress and completion
        // reports.
        if (photoPaths != null && !photoPaths.isEmpty()) {
            fragment.uploadPhotoAt(photoPaths, 0, tagCallback);
        } else {
            tagCallback.onSucceeded();
        }
    }

    @Override
    public void onError(String str) {
        if(fragment.callback != null)
        fragment.callback.onError(str);
    }
}
