package com.elvotec.jetandroid.trips;

import com.elvotec.mobilesdk.engageweb.SimpleWebCallback;

/**
 * Third link. Once tags are settled, it saves name, description and privacy in a single editTrip
 * request.
 */
class SaveTripEditCallback extends SimpleWebCallback {
    final SaveTripTagCallback tagCallback;

    SaveTripEditCallback(SaveTripTagCallback tagCallback) {
        this.tagCallback = tagCallback;
    }

    @Override
    public final void onSucceeded() {
        final SaveTripUploadCallback saveTripUploadCallback = tagCallback.uploadCallback;

        // Completion goes to SaveTripCompleteCallback, which reaches the fragment through the
        // chain of links. editTrip takes the private flag, the inverse of isPublic.
        saveTripUploadCallback.fragment.tripEditManager.editTrip(saveTripUploadCallback.name, saveTripUploadCallback.description, !saveTripUploadCallback.isPublic, new SaveTripCompleteCallback(this));
    }

    @Override
    public void onError(String str) {
        EditTripWorkerFragment editTripWorkerFragment = tagCallback.uploadCallback.fragment;
        if(editTripWorkerFragment.callback != null)
            editTripWorkerFragment.callback.onError(str);
    }
}
